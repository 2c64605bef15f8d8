package notifications

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Saves the notification settings of [activity]; with [closeScreen] the screen closes once they
 * are saved. [continuation] is the caller's, unused.
 */
class NotificationSettingsJob(
    private val activity: NotificationSettingsActivity,
    private val closeScreen: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.saveSettings() && closeScreen) {
            activity.close()
        }
    }
}
