/*
 * Checks that fields are injected into an activity and into views built straight from a context.
 * mainActivityInjected points the app at the StandInApiServer, signs in through the email polling
 * flow, saves the tokens and a location, and then starts MainActivity. viewsAreInjected builds
 * views on a started SplashActivity.
 */
package app.di

import api.AuthService
import app.di.AppComponent
import app.settings.AppSettings
import com.app.tgtg.MainApplication
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.api.StandInApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class InjectionTest {
    private val server = StandInApiServer().start()

    @After fun stop() = server.stop()

    @Test fun mainActivityInjected() {
        AppSettings.settings.edit().putString("currentServer", Server("Stand-in", server.url, false).toJson()).commit()
        // Clearing the cached server makes the component's API client take the server saved on the
        // line above.
        AuthService.currentServer = null
        val c = (RuntimeEnvironment.getApplication() as MainApplication).generatedComponent() as AppComponent
        runBlocking {
            val api = c.apiServiceProvider.get()
            val started = api.authByEmail(EmailAuthenticateRequest("anna@example.com"))
            // The link is opened on the server between starting the login and polling for it,
            // which lets the polling call return tokens.
            server.openLoginLink("anna@example.com")
            val tokens = api.authByRequestPollingId(AuthByRequestPollingIdRequest("anna@example.com", started.pollingId!!)).body()!!
            c.appStartRepositoryProvider.get().saveLoginResponse(tokens)
        }
        c.locationManagerProvider.get().saveLocation(55.6761, 12.5683, "Copenhagen")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-looper work so that fragments are attached before they are listed.
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.userDataManager)
        assertNotNull(activity.mainViewModel)
        val frags = activity.supportFragmentManager.fragments
        // The fragment names and the discover view model are only printed; nothing is asserted
        // about them.
        println("fragments: " + frags.map { it.javaClass.name })
        frags.forEach { f -> if (f is app.discover.DiscoverFragment) { println("discover vm " + f.discoverViewModel) } }
    }

    @Test fun viewsAreInjected() {
        AppSettings.settings.edit().putString("currentServer", Server("Stand-in", server.url, false).toJson()).commit()
        AuthService.currentServer = null
        val activity = Robolectric.buildActivity(com.app.tgtg.activities.login.SplashActivity::class.java).setup().get()
        val view = app.filters.FilterOptionView(activity)
        assertNotNull(view.experimentManager)
        // Theme 0 wraps the activity without adding a theme, so the card must be injected through
        // a wrapped context rather than the activity itself.
        val themed = android.view.ContextThemeWrapper(activity, 0)
        val card = app.storecard.StoreCardView(themed)
        assertNotNull(card.impressionHelper)
    }
}
