package privacy

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity

/**
 * The confirmed "send me my data": asks the server for the export of the user's data
 * (PopupClickListener 8).
 */
class RequestDataCallback(private val activity: PrivacyActionActivity) : () -> Unit {

    override fun invoke() {
        activity.requestData()
    }
}
