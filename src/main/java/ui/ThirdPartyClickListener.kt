package ui

import android.view.View
import app.helpers.AppHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/**
 * "Third parties" on the privacy screen: opens the list of third parties in the web view.
 */
class ThirdPartyClickListener(private val activity: PrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppHelpers.openInWebView(
            activity, "thirdParty", activity.getString(R.string.privacy_third_party_url), R.string.privacy_third_party, false
        )
    }
}
