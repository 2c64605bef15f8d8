package ui

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/**
 * "Delete my account" on the privacy screen: opens the account-deletion screen.
 */
class DeleteAccountClickListener(private val activity: PrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PrivacyActivity.startPrivacyAction(activity, "DELETE_ACCOUNT")
    }
}
