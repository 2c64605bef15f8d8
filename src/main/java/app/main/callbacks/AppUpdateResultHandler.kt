/*
 * Receives Play Core update information. When an update is available and the flexible type is
 * allowed, it registers the activity as a listener on the activity's update manager and starts the
 * flexible update flow with request code 1269.
 */
package app.main.callbacks

import android.content.IntentSender
import com.app.tgtg.activities.main.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateResultHandler(val activity: MainActivity) : (AppUpdateInfo) -> Unit {

    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        val activity = activity
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            ) {
                try {
                    // The listener is registered before the flow starts, so the activity is
                    // already attached when the manager begins reporting. A failed intent send is
                    // only printed and ends the call.
                    activity.updateManager.registerListener(activity)
                    activity.updateManager.startUpdateFlowForResult(
                        appUpdateInfo, AppUpdateType.FLEXIBLE, activity,
                        1269
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
