/*
 * Tests how the app starts and where it routes. The cases are first-start consent and email login,
 * the help centre flow, SplashActivity's routing of a logged-in user, payment resumption, app
 * links while logged out, consent choices and analytics collection, and a resumed splash. Screens
 * are chained by hand: an activity is built, the intent it started is read from its shadow, and
 * the next activity is built from that intent. settle and StandInSession.waitFor let asynchronous
 * work reach the main looper before the asserts run. The server lives in the companion object, so
 * one instance serves every test in the class and this class never stops it.
 */
package com.app.tgtg.activities.login

import support.StandInSession
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.analytics.EventTrackingManager
import app.settings.ResumePaymentData
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsActivity
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.google.firebase.analytics.FirebaseAnalytics
import db.CountryInfo
import deeplink.DeepLinkActivity
import kotlinx.coroutines.runBlocking
import model.TrackingConsentState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import app.settings.AppSettings
import api.AuthService
import com.app.tgtg.R
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.login.SplashActivity
import cookies.CookiesDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.api.StandInApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    companion object { val server = StandInApiServer().start() }

    @Before
    fun setUp() {
        // a first start: no session left over from another test, a phone online
        StandInSession.pointAppAt(server)
        StandInSession.setOnline()
    }

    /**
     * Pumps the main looper in three phases. First, twenty rounds of 100 ms let background threads
     * post their work. Next, the looper clock jumps ahead by the given number of seconds so
     * delayed posts fire. Last, ten more rounds pick up what those posts queued. With the default
     * of 2, that is 3 s of real sleeping plus 2 s of looper time.
     */
    private fun settle(seconds: Long = 2) {
        repeat(20) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)
        repeat(10) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun firstStartShowsConsentThenTheLoginScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        // A null here means no consent dialog was shown under the tag "Cookies Fragment".
        val dialog = splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment?
        assertNotNull("consent dialog", dialog)
        // Accepting all must both start LoginActivity and store the consent, as the two asserts
        // below check.
        dialog!!.binding.acceptAllButton.performClick()
        settle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(AppSettings.trackingSettings.isStored)
    }

    @Test
    fun firstStartLogsInByEmail() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
        settle()
        (splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment).binding.acceptAllButton.performClick()
        settle()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val email = login.findViewById<EditText>(R.id.loginEmail)
        val status = login.findViewById<TextView>(R.id.loginStatus)
        // An address without an @ is refused with a toast, which the assert reads straight after
        // the tap.
        email.setText("anna.example.com")
        login.findViewById<View>(R.id.loginContinue).performClick()
        assertEquals(login.getString(R.string.login_error_invalid_email), ShadowToast.getTextOfLatestToast())
        email.setText("anna@example.com")
        login.findViewById<View>(R.id.loginContinue).performClick()
        // The link request runs asynchronously, so the test waits for the status line to become
        // visible instead of checking at once.
        StandInSession.waitFor("link sent") { status.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.login_link_sent, "anna@example.com"), status.text.toString())
        server.openLoginLink("anna@example.com")
        var next: Intent? = null
        // The one-second timeout bounds how long the login screen may take to notice the opened
        // link and start SplashActivity.
        StandInSession.waitFor("logged in", Duration.ofSeconds(1)) { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(SplashActivity::class.java.name, next!!.component!!.className)
        assertNotNull(CountryInfo.instance.accessToken)
    }

    @Test
    fun helpCentreWalksTopicQuestionAnswer() {
        loggedIn()
        val intent = launch(tap("contactus"))
        val activity = Robolectric.buildActivity(com.app.tgtg.activities.helpdesk.HelpCenterActivity::class.java, intent).setup().get()
        settle()
        val vm = androidx.lifecycle.ViewModelProvider(activity)[com.app.tgtg.activities.helpdesk.HelpCenterViewModel::class.java]
        // The view model's topic steps are called directly rather than through taps, with settle
        // after each so navigation can run.
        vm.selectTopic(com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic.OrderTopic())
        settle()
        // The first selectTopic must leave selectedHelpDeskTopic set with at least one question,
        // or the !! or the [0] throws.
        vm.selectedQuestion = vm.selectedHelpDeskTopic!!.questions[0]
        vm.selectTopic(com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic.QuestionTopic())
        settle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as androidx.navigation.fragment.NavHostFragment).navController
        assertEquals(R.id.answerFragment, nav.currentDestination?.id)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A launcher intent aimed at SplashActivity, to which tests add extras such as a destination.
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)

    /** Opens [link] as a tapped link does: DeepLinkActivity hands it on to the launcher. */
    private fun tap(link: String): Intent {
        val tapped = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$link"))).setup().get()
        // Returns the intent DeepLinkActivity started rather than the activity itself, so launch
        // can pass it to the splash.
        return shadowOf(tapped).nextStartedActivity
    }

    /** Starts SplashActivity with [intent] and returns the screen it opens. */
    private fun launch(intent: Intent = launcher()): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // Only the first intent the splash starts is returned; any started after it are not read.
        StandInSession.waitFor("a screen opened for $intent") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** A user who has answered the consent (tracking on) and logged in by the email link. */
    private fun loggedIn() {
        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        // as the app starts its analytics on a start with consent
        EventTrackingManager.initAmplitude(app)
        StandInSession.logIn(server, AuthService().apiService)
    }

    @Test
    fun launchRoutesToMainPaymentDestinationAndDeepLinks() {
        loggedIn()
        // The events list is taken once. After each launch, the loop reads the newest
        // Deeplink_Opened entry in it.
        val events = EventTrackingManager.getAmplitudeClient().events
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        val favourites = launch(launcher().putExtra("destination", "favorites"))
        // A destination extra of favorites must reach the main screen as EXTRA_SCREEN "FAVORITES".
        assertEquals("FAVORITES", favourites.getStringExtra(utils.ActivityNavigator.EXTRA_SCREEN))
        for ((link, screen, label) in listOf(
            Triple("item/301", ItemViewActivity::class.java, "item"),
            Triple("store/201", StoreViewActivity::class.java, "store"),
            Triple("me/referral", InviteFriendsActivity::class.java, "me/referral"),
        )) {
            // The class name is passed as the assert message, so a failure names the expected
            // screen.
            assertEquals(link, screen.name, launch(tap(link)).component!!.className)
            assertEquals(label, events.last { it.first == "Deeplink_Opened" }.second!!.getString("Deeplink_Type"))
        }
        // a payment started 5 minutes ago resumes in item details; one of 13 minutes ago does not
        AppSettings.resumePaymentData = ResumePaymentData("301", "adyencheckout://checkout.example", System.currentTimeMillis() - 5 * 60_000)
        // Five minutes in the past gives resumePaymentFlow true, while thirteen minutes gives the
        // plain main screen. The cutoff lies somewhere between the two, and this test does not pin
        // it down.
        assertTrue(launch().getBooleanExtra("resumePaymentFlow", false))
        AppSettings.resumePaymentData = ResumePaymentData("301", "adyencheckout://checkout.example", System.currentTimeMillis() - 13 * 60_000)
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun emailLoginLinkPollsForTokensAndGoesOn() {
        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        // the login screen asked for a link and keeps its polling id
        val pollingId = runBlocking { AuthService().apiService.authByEmail(EmailAuthenticateRequest("anna@example.com")).pollingId!! }
        // The polling id is stored where the login screen would leave it, so the tapped link can
        // complete the login using the token returned by openLoginLink.
        AppSettings.settings.edit().putString("currentPollingId", pollingId).putBoolean("emailSignupOngoing", false).commit()
        val token = server.openLoginLink("anna@example.com")
        val next = launch(tap("login/accept/anna@example.com?token=$token"))
        assertNotNull(CountryInfo.instance.accessToken)
        // After a successful link login the pending polling id is cleared, and the new session
        // goes on to LocationPickerActivity.
        assertNull(AppSettings.pollingId)
        assertEquals(LocationPickerActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun linksWhileLoggedOutEndOnTheLoginScreen() {
        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        // a campaign code is kept for after the login
        assertEquals(LoginActivity::class.java.name, launch(tap("campaign/code/SPRING10")).component!!.className)
        // The code is kept under deeplink_voucher_code for use after login.
        assertEquals("SPRING10", AppSettings.settings.getString("deeplink_voucher_code", null))
        // a login link that the server refuses clears the pending login and reopens the login screen
        AppSettings.settings.edit().putString("currentPollingId", "stale").commit()
        val next = launch(tap("login/accept/anna@example.com?token=expired"))
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The default passed to getBooleanExtra is true, so this assert fails both when FIRST_RUN
        // is missing and when it is true.
        assertFalse(next.getBooleanExtra("FIRST_RUN", true))
        assertNull(AppSettings.pollingId)
    }

    @Test
    fun consentRejectStartsNothingAndSavedPreferencesStartWhatTurnedOn() {
        val firebase = FirebaseAnalytics.getInstance(app)
        // Collection is turned off first, so a later true can only come from the consent dialog.
        firebase.setAnalyticsCollectionEnabled(false)
        // Each call builds a fresh splash from the launcher intent and returns its consent dialog.
        // The cast fails if no dialog is shown.
        fun firstStart(): CookiesDialogFragment {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup().get()
            settle()
            return splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment
        }
        firstStart().binding.rejectAllButton.performClick()
        settle()
        // Reject all still stores an answer: it is stored, marked accepted, and has tracking off.
        AppSettings.trackingSettings.let { assertTrue(it.isStored && it.accepted && !it.trackingEnabled) }
        assertFalse(firebase.collectionEnabled)
        // a new install: nothing stored; tracking turned on, then the preferences saved
        AppSettings.settings.edit().remove("trackingSettings").commit()
        val dialog = firstStart()
        dialog.binding.enableTrackingButton.performClick()
        // Only after savePreferencesButton are tracking and Firebase collection expected on, so
        // the enable tap on its own is not what the asserts check.
        dialog.binding.savePreferencesButton.performClick()
        settle()
        assertTrue(AppSettings.trackingSettings.trackingEnabled)
        assertTrue(firebase.collectionEnabled)
    }

    @Test
    fun updateCheckEndsQuietlyOnResume() {
        loggedIn()
        // The controller is kept so that the same splash can be paused and resumed later.
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcher()).setup()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        controller.pause().resume()
        settle()
        // After pause and resume the shadow has no further started intent, so resuming opens no
        // second screen.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
