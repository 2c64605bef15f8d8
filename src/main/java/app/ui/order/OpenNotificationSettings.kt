/*
 * Serves as the reminder dialog's positive action. Invoking it opens the system notification
 * settings for this app, started from the card's Activity context, and logs that action.
 */
package app.ui.order

import android.app.Activity
import android.content.Intent
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager

class OpenNotificationSettings(
        val card: NotificationReminderCard,
    ) : () -> Unit {
        override fun invoke() {
            val intent = Intent().apply {
                // The package is given under the older app_package and app_uid keys and also under
                // the provider's APP_PACKAGE key, so the settings screen can find the app on both
                // older and newer platform versions.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("app_package", card.context.packageName)
                putExtra("app_uid", card.context.applicationInfo.uid)
                putExtra("android.provider.extra.APP_PACKAGE", card.context.packageName)
            }
            (card.context as Activity).startActivity(intent)
            EventTrackingManager.logEvent(AnalyticsEvent.ACTION_ORDER_NOTIFICATION_SETTINGS)
        }
    }
