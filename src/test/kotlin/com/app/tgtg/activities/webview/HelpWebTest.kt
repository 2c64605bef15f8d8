/*
 * Drives the app's help, web and settings screens end to end under Robolectric, against a
 * StandInApiServer that each test instance starts when it is built and stops after its test. setUp
 * points the app and AuthService.currentServer at that server and marks the session online before
 * any screen is built. Screens are reached by feeding intents through DeepLinkActivity and
 * SplashActivity, then building the activity that was started. Tests that need an account call
 * loggedIn first, which stores consent, logs in and saves the startup user settings. Asynchronous
 * work is awaited with waitFor, which polls until a condition holds.
 */
package com.app.tgtg.activities.webview

import support.StandInSession
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.ScrollView
import api.AuthService
import app.analytics.EventTrackingManager
import app.dialogs.MyStoreFragment
import app.helpers.AppHelpers
import app.settings.AppSettings
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.login.SplashActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.Server
import cookies.CookiesDialogFragment
import db.CountryInfo
import deeplink.DeepLinkActivity
import kotlinx.coroutines.runBlocking
import model.TrackingConsentState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.StandInApiServer
import tabs.TabFragment

@RunWith(RobolectricTestRunner::class)
class HelpWebTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own started server, which stop
     * shuts down after that test.
     */
    private val server = StandInApiServer().start()
    /**
     * A getter, so each use reads the application Robolectric holds for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before the AuthService built in loggedIn, so its apiService is created after the
        // app has been pointed at this server's URL.
        StandInSession.pointAppAt(server)
        // The server switch test starts from this entry, and its assertions check that confirming
        // a choice replaces it.
        AuthService.currentServer = Server("Stand-in", server.url, false)
        StandInSession.setOnline()
    }

    @After
    fun stop() = server.stop()

    /**
     * Delegates to StandInSession.waitFor with the condition passed by name; the label names what
     * is awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = StandInSession.waitFor(what, condition = condition)

    /** The screen that SplashActivity opens for [intent] (a launch or a tapped link). */
    private fun launch(intent: Intent): Intent {
        // setup() runs the full create, start and resume lifecycle, so the splash begins routing
        // at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next the first time
        // it is non-null.
        waitFor("a screen from $intent") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        // Only the intent is returned; the caller builds the next activity itself.
        return next!!
    }

    /**
     * Unlike launch, this reads the started intent right after setup without waiting, and returns
     * null if DeepLinkActivity started nothing.
     */
    private fun tap(link: String): Intent = shadowOf(Robolectric.buildActivity(DeepLinkActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/$link"))).setup().get()).nextStartedActivity

    private fun loggedIn(email: String = "anna@example.com") {
        // Consent is saved as accepted, shown and tracking enabled before analytics is initialised
        // below.
        AppSettings.saveTrackingSettings(TrackingConsentState(accepted = true, shown = true, trackingEnabled = true))
        // as the app starts its analytics on a start with consent
        EventTrackingManager.initAmplitude(app)
        // The logged-in session and the startup call both go through this one apiService.
        val api = AuthService().apiService
        StandInSession.logIn(server, api, email)
        // Startup's userSettings may be null, in which case nothing is saved into CountryInfo.
        runBlocking { api.getStartup().userSettings?.let { CountryInfo.instance.saveUserSettings(it) } }
    }

    /**
     * A blog link passes through DeepLinkActivity and SplashActivity into a WebViewActivity, and a
     * second WebViewActivity opened from it is closed by its JavaScript bridge.
     */
    @Test
    fun blogLinkLoadsTheStandInPageAndTheSignupBridgeReturnsItsResult() {
        loggedIn()
        // tap gives DeepLinkActivity's intent and launch gives the one the splash then started.
        val blog = Robolectric.buildActivity(WebViewActivity::class.java, launch(tap("blog"))).setup().get()
        val blogView = blog.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(server.url + "blog?webview=1", shadowOf(blogView).lastLoadedUrl)
        // a page that already asks for the web view keeps its URL; its bridge's submit gives 1267
        AppHelpers.openInWebView(blog, "storesignup", server.url + "blog?webview=1", R.string.webview_blog_title, false)
        val signup = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(blog).nextStartedActivity).setup().get()
        shadowOf(signup).setIsTaskRoot(false)
        val view = signup.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(server.url + "blog?webview=1", shadowOf(view).lastLoadedUrl)
        (shadowOf(view).getJavascriptInterface("Android") as WebViewActivity.JsBridge).submitBtnClicked()
        // The bridge may finish the activity asynchronously, so the finishing flag is polled.
        waitFor("closed") { signup.isFinishing }
        assertEquals(1267, shadowOf(signup).resultCode)
    }

    /**
     * Runs without loggedIn, so the splash first shows the cookie consent dialog, which is
     * accepted before the splash moves on to LoginActivity.
     */
    @Test
    fun sevenTapsOnTheLoginLogoSwitchTheServer() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The dialog is added asynchronously, so the tag is polled before the fragment is cast.
        waitFor("consent") { splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") != null }
        (splash.supportFragmentManager.findFragmentByTag("Cookies Fragment") as CookiesDialogFragment).binding.acceptAllButton.performClick()
        var next: Intent? = null
        waitFor("login screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // Each click goes to the same logo view, and seven in a row open the server selector popup
        // read below.
        repeat(7) { login.findViewById<View>(R.id.loginLogo).performClick() }
        val popup = shadowOf(app).latestPopupWindow
        val servers = popup.contentView.findViewById<RadioGroup>(R.id.rgServerSelector)
        // The radio buttons are added asynchronously, so the count is polled before they are
        // checked.
        waitFor("server list") { servers.childCount == 2 }
        // Radio button IDs here are 0 and 1; 0 starts checked and 1 is chosen.
        assertEquals(0, servers.checkedRadioButtonId)
        servers.check(1)
        popup.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming choice 1 makes the default Server() current and stores it as JSON under the
        // "currentServer" key.
        assertEquals(Server(), AuthService.currentServer)
        assertEquals(Server().toJson(), AppSettings.settings.getString("currentServer", null))
        assertTrue(!popup.isShowing)
    }

    /**
     * The how-it-works link opens HowDoesItWorkActivity, which is scrolled until its last step and
     * then closed with the positive button.
     */
    @Test
    fun howItWorksStepsThroughToTheEnd() {
        loggedIn()
        val next = launch(tap("how-it-works"))
        val screen = Robolectric.buildActivity(HowDoesItWorkActivity::class.java, next).setup().get()
        val scroll = screen.findViewById<ScrollView>(R.id.howItWorksScroll)
        // The offset steps by 100 and wraps at the content height, so the loop scans the content
        // again and again until the last step is reached; with a height of 950 it goes 100, 200 …
        // 900, then 50.
        var y = 0
        waitFor("six steps") {
            y = (y + 100) % scroll.getChildAt(0).height
            scroll.scrollTo(0, y)
            // Robolectric draws nothing, so a scroll reaches the screen's listeners by the layout that follows
            scroll.requestLayout()
            // Advancing the main looper by 400 ms lets the posted layout and any delayed step
            // change run before currentStep is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
            screen.currentStep == HowDoesItWorkActivity.LAST_STEP
        }
        // The positive button on the last step finishes the screen.
        screen.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(screen.isFinishing)
    }

    /**
     * A business user's My Store tab loads its portal web view, and a download started in that
     * page is queued with DownloadManager.
     */
    @Test
    fun businessUsersStorePortalLoadsAndStartsADownload() {
        loggedIn("dora@example.com")
        // A plain launch intent is run through the splash and the screen it starts is built as
        // MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, launch(Intent(app, SplashActivity::class.java))).setup().get()
        var portal: MyStoreFragment? = null
        main.findViewById<View>(R.id.mainTabMyStore).performClick()
        // The tab's TabFragment and its MyStoreFragment content appear asynchronously; the first
        // non-null content is kept in portal.
        waitFor("portal") { ((main.supportFragmentManager.findFragmentByTag("MY_STORE") as TabFragment?)?.content as MyStoreFragment?).also { portal = it } != null }
        val web: android.webkit.WebView = portal!!.binding!!.webView
        // The loaded URL carries the store ID and app version as query parameters.
        assertEquals(server.url + "mystore?store=201&appversion=23.3.11", shadowOf(web).lastLoadedUrl)
        // Calling the web view's download listener directly acts as the page starting a CSV
        // download.
        shadowOf(web).downloadListener.onDownloadStart(server.url + "mystore/report.csv", "agent", "attachment; filename=report.csv", "text/csv", 10)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // One queued request shows that the download was passed to DownloadManager.
        assertEquals(1, downloads.requestCount)
    }
}
