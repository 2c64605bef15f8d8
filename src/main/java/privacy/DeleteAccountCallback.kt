package privacy

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity

/**
 * The confirmed "delete my account": deletes the account at the server (PopupClickListener 8).
 */
class DeleteAccountCallback(private val activity: PrivacyActionActivity) : () -> Unit {

    override fun invoke() {
        activity.deleteAccount()
    }
}
