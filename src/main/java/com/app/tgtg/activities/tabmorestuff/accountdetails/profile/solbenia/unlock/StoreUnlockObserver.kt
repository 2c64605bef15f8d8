package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

import android.content.Intent
import androidx.lifecycle.Observer
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaActivity

/**
 * Follows the unlock of a hidden store: Continue is off while it runs; once unlocked the list of
 * hidden stores opens with its success message and this screen closes; a refused code or a
 * failure shows its error under the field.
 */
class StoreUnlockObserver(private val activity: UnlockHiddenStoreActivity) : Observer<UnlockState> {

    override fun onChanged(value: UnlockState) {
        activity.binding.btnContinue.isEnabled = value != UnlockState.Loading
        when (value) {
            UnlockState.Loading -> Unit
            UnlockState.Unlocked -> {
                activity.startActivity(
                    Intent(activity, SolbeNiaActivity::class.java)
                        .putExtra("SHOW_UNLOCK_SUCCESS", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
                activity.finish()
                activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
            }
            UnlockState.InvalidCode -> activity.showError(R.string.unlock_hidden_store_error)
            UnlockState.Failed -> activity.showError(R.string.generic_err_undefined_error)
        }
    }
}
