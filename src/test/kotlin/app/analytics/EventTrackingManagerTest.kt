/*
 * Checks that EventTrackingManager holds events back until tracking consent is saved, and then
 * sends them to the Amplitude client, Firebase Analytics and AppsFlyer. The test first wires
 * AppSettings and the manager to the Robolectric application. It then logs events without consent,
 * saves an accepted consent, logs again and compares what each SDK recorded.
 */
package app.analytics

import app.settings.AppSettings
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import model.TrackingConsentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTrackingManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eventsReachTheSdksOnlyAfterConsent() {
        AppSettings.init(app)
        EventTrackingManager.appContext = app
        EventTrackingManager.initAmplitude(app)
        val client = EventTrackingManager.getAmplitudeClient()
        val firebase = FirebaseAnalytics.getInstance(app)
        firebase.setAnalyticsCollectionEnabled(true)
        // The client may already hold events from setup, so every count below is taken relative to
        // this baseline.
        val before = client.events.size

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_ITEM)
        EventTrackingManager.logEvent(AnalyticsEvent.CORE_LOGGED_IN, mapOf("Method" to "Email"))
        // Without a saved consent, neither event reaches the Amplitude client or Firebase.
        assertEquals(before, client.events.size)
        assertTrue(firebase.events.none { it.first == "Core_Logged_In" })

        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_ITEM)
        EventTrackingManager.logEvent(AnalyticsEvent.CORE_LOGGED_IN, mapOf("Method" to "Email", "Tags" to listOf("a", 1)))
        val sent = client.events.drop(before)
        assertEquals(listOf("Screen_Item", "Core_Logged_In"), sent.map { it.first })
        // Of the list ["a", 1], only the string reaches the Tags JSON array, so the non-string
        // entry is dropped.
        assertEquals("[\"a\"]", sent[1].second!!.getJSONArray("Tags").toString())
        assertTrue(firebase.events.any { it.first == "Core_Logged_In" })
        assertEquals("Core_Logged_In", AppsFlyerLib.getInstance().events.last().first)
        // AppsFlyer gets a purchase as af_purchase, with only the af_ keys
        EventTrackingManager.logEvent(AnalyticsEvent.CORE_PURCHASE_COMPLETED, mapOf("Price" to 30.0, "Currency" to "DKK", "Quantity" to 1, "Store" to "x"))
        // Price, Currency and Quantity become af_revenue, af_currency and af_quantity, and Store,
        // which has no af_ counterpart, is left out.
        assertEquals("af_purchase" to mapOf("af_revenue" to 30.0, "af_currency" to "DKK", "af_quantity" to 1), AppsFlyerLib.getInstance().events.last())
        // the Braze-only event does not reach the analytics client
        EventTrackingManager.logEvent(AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED)
        // Screen_Item, Core_Logged_In and the purchase make three, and the Braze event adds none.
        assertEquals(3, client.events.size - before)
    }
}
