package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

import android.view.View
import app.util.hideKeyboard
import com.app.tgtg.R
import databinding.GenericInputTemplateBinding

/**
 * Continue on the unlock screen: submits the typed code; an empty code shows the error at once.
 */
class UnlockClickListener(
    private val activity: UnlockHiddenStoreActivity,
    private val binding: GenericInputTemplateBinding
) : View.OnClickListener {

    override fun onClick(v: View) {
        val code = binding.textField.text.toString().trim()
        if (code.isEmpty()) {
            activity.showError(R.string.unlock_hidden_store_error)
            return
        }
        hideKeyboard(activity)
        activity.viewModel.unlock(code)
    }
}
