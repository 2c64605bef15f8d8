package ui

import android.view.View
import app.helpers.AppHelpers
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/**
 * "Privacy policy" on the privacy screen: opens the policy in the web view.
 */
class PrivacyLinkClickListener(private val activity: PrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppHelpers.openInWebView(
            activity, "privacy", activity.getString(R.string.privacy_policy_url), R.string.webview_privacy_title, false
        )
    }
}
