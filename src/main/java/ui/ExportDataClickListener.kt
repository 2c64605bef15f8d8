package ui

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity

/**
 * "Request my data" on the privacy screen: opens the data-export screen.
 */
class ExportDataClickListener(private val activity: PrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PrivacyActivity.startPrivacyAction(activity, "EXPORT_DATA")
    }
}
