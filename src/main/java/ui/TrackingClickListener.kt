/*
 * Handles a tap on the privacy screen's tracking row by starting the consent screen from the
 * privacy activity and swapping in a slide animation for the launch.
 */
package ui

import android.content.Intent
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.PrivacyActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity

/**
 * "Tracking" on the privacy screen: opens the tracking consent settings.
 */
class TrackingClickListener(private val activity: PrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, TrackingConsentActivity::class.java))
        // This follows startActivity so the slide applies to the launch that was just started.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
}
