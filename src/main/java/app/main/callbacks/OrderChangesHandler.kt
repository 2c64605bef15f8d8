/*
 * Reacts to a pair of successful and changed orders by queuing popups into the activity's popup
 * series and possibly scheduling one re-opt-in prompt. MANUFACTURER orders are left out of the
 * time and state change popups. Each registerSeriesPopup call only queues a step ahead of the
 * closing branch, which runs the popup loop only when the voucher list is empty. Each prompt is
 * shown only while its seen flag is unset, and the handler sets that flag before the delayed
 * display.
 */
package app.main.callbacks

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.onboarding.ManufacturerPopup
import app.onboarding.OrderStateChangedPopup
import app.onboarding.OrderTimeChangedPopup
import app.onboarding.OrdersStateChangedPopup
import app.onboarding.OrdersTimeChangedPopup
import app.onboarding.ReceiptsBannerStep
import app.settings.AppSettings
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.Order
import db.CountryInfo
import java.util.concurrent.TimeUnit

class OrderChangesHandler(val activity: MainActivity) : (Pair<List<Order>, List<Order>>) -> Unit {
    override fun invoke(orderPattern: Pair<List<Order>, List<Order>>) {
        val (successOrders, changedOrders) = orderPattern
        val activity = activity
        val popupSeries = activity.popupSeries

        // Business mode needs both the view model's business flag and the stored isBusinessMode
        // setting, which falls back to the current user's business flag when unset. The receipts
        // banner is queued only outside business mode and only when there are successful orders.
        val isBusiness = activity.mainViewModel.isBusinessUser &&
                AppSettings.settings.getBoolean(
                    "isBusinessMode",
                    CountryInfo.currentUser().isBusiness
                )
        if (isBusiness.not() && successOrders.isNotEmpty()) {
            popupSeries.registerSeriesPopup(ReceiptsBannerStep(successOrders))
        }
        val nonManufacturerOrders =
            changedOrders.filter { "MANUFACTURER" != it.orderType }
        val collectionTimeUpdated = nonManufacturerOrders.filter { it.hasCollectionTimeChanged }
        val collectionStateUpdated = nonManufacturerOrders.filter { it.hasCollectionStateChanged }
        if (collectionTimeUpdated.isNotEmpty()) {
            // A single time-changed order gets a popup naming it, but only when it has a pickup
            // interval. Two or more get the plural popup. The analytics event is tracked in every
            // case, even when no popup was queued.
            if (collectionTimeUpdated.size == 1) {
                val order = collectionTimeUpdated[0]
                if (order.pickupInterval != null) {
                    popupSeries.registerSeriesPopup(OrderTimeChangedPopup(order))
                }
            } else {
                popupSeries.registerSeriesPopup(OrdersTimeChangedPopup())
            }
            activity.mainViewModel.trackEvent(
                AnalyticsEvent.SCREEN_COLLECTION_TIME_CHANGED,
                null
            )
        }
        if (collectionStateUpdated.isNotEmpty()) {
            // The single/plural choice counts all non-manufacturer changed orders, not only state
            // changes. For example, one state change plus one time change gives size 2 and the
            // plural popup.
            if (nonManufacturerOrders.size == 1) {
                popupSeries.registerSeriesPopup(OrderStateChangedPopup(nonManufacturerOrders[0]))
            } else {
                popupSeries.registerSeriesPopup(OrdersStateChangedPopup())
            }
            val analyticsProperties =
                mapOf(
                    "Order_Changed_Count" to nonManufacturerOrders.size
                )
            activity.mainViewModel.trackEvent(
                AnalyticsEvent.SCREEN_ORDER_CHANGED_ALERT,
                analyticsProperties
            )
        }

        // only show if no reservation popups and vouchers were shown
        val hasOldNotificationsAllowed =
            (AppSettings.hasReOptInEmailSeen().not() || AppSettings.hasReOptInPushSeen().not())
        // The re-opt-in path needs all of the following: no successful or changed orders, no
        // vouchers, a non-business user, and at least one of the two prompts not yet seen.
        if (successOrders.isEmpty() && changedOrders.isEmpty() &&
            !activity.mainViewModel.userRepository.getUserSettings().hasAnyVouchers &&
            !activity.mainViewModel.isBusinessUser &&
            hasOldNotificationsAllowed
        ) {
            val countryCode = activity.mainViewModel.userRepository.getUser().countryIso
            if (activity.mainViewModel.appRepository.isPromptForNewOptInRequired(countryCode.orEmpty())) {
                // A user with no email counts as consenting, so only the push prompt can be
                // offered to them.
                val hasMarketingConsent =
                    activity.mainViewModel.userRepository.getUser().newsletterOptIn ||
                            activity.mainViewModel.userRepository.getUser().email.isNullOrEmpty()
                val hasPushOptIn = activity.mainViewModel.notificationManager
                    .areNotificationsEnabled()
                if (!hasMarketingConsent || !hasPushOptIn) {
                    val mailOptInTimestamp = AppSettings.getMailOptInTimestamp()
                    val pushOptInTimestamp = AppSettings.getPushOptInTimestamp()
                    val now = System.currentTimeMillis()
                    // The email prompt takes precedence over push. A timestamp of 0 passes at
                    // once. Otherwise more than 3 days (259,200,000 ms) must have elapsed: a
                    // timestamp four days old passes, one two days old does not.
                    if (!hasMarketingConsent && !AppSettings.hasReOptInEmailSeen()
                        && (mailOptInTimestamp == 0L || now - mailOptInTimestamp > TimeUnit.DAYS.toMillis(
                            3
                        ))
                    ) {
                        // The seen flag is set before the 2000 ms post, so a call arriving in
                        // between cannot schedule the prompt again. When the prompt finishes, the
                        // voucher banner is refreshed from the current voucher value.
                        AppSettings.setReOptInEmailSeen(true)
                        Handler(Looper.getMainLooper()).postDelayed({
                            activity.showReOptInEmail { activity.updateVoucherBanner(activity.mainViewModel.vouchersFlow.value) }
                        }, 2000)
                    } else if (!hasPushOptIn && !AppSettings.hasReOptInPushSeen()
                        && (pushOptInTimestamp == 0L || now - pushOptInTimestamp > TimeUnit.DAYS.toMillis(
                            3
                        ))
                    ) {
                        AppSettings.setReOptInPushSeen(true)
                        val sdkVersion = Build.VERSION.SDK_INT
                        // On Android 13 (TIRAMISU) and later, a user who wants push but has
                        // notifications off is asked for POST_NOTIFICATIONS if it is not granted.
                        // Otherwise the pass-through push screen is posted after 2000 ms.
                        if (activity.mainViewModel.userRepository.getUser().wantsPushNotifications() && !NotificationManagerCompat.from(activity).areNotificationsEnabled() && sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                            val navigatorActivity = activity.navigator.activity
                            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(navigatorActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                navigatorActivity.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                            }
                        } else {
                            Handler(Looper.getMainLooper()).postDelayed({ activity.showPassThroughPush() }, 2000)
                        }
                    }
                }
            }
        }

        // The manufacturer tooltip is queued only when manufacturer items are shown and the
        // tooltip state allows it.
        if (activity.showManufacturerItems) {
            val shouldShowManufacturerTooltip =
                ManufacturerPopup.ManufacturerTooltipState.shouldShowManufacturerTooltip()
            if (shouldShowManufacturerTooltip) {
                popupSeries.registerSeriesPopup(ManufacturerPopup())
            }
        }

        // With vouchers present, the banner is updated instead of running the popup loop here.
        // With none, the queued popups run using the business flag.
        val vouchers = activity.mainViewModel.vouchersFlow.value
        if (vouchers.isNotEmpty()) {
            activity.updateVoucherBanner(vouchers)
        } else {
            popupSeries.runPopupLoop(activity.mainViewModel.isBusinessUser)
        }
    }
}
