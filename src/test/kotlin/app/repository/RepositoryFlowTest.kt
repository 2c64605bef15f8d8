/*
 * Runs repositories from the generated AppComponent against the StandInApiServer: sign-in and data
 * loading, event sending with a session found in the settings, and injection into a scheduled job.
 * component() points the app at the server before returning the component, and login() uses that
 * component to finish the email polling sign-in and save the tokens. For this reason each test
 * calls component() first.
 */
package app.repository

import android.app.job.JobParameters
import api.AuthService
import app.analytics.Impression
import app.analytics.ImpressionType
import app.di.AppComponent
import app.settings.AppSettings
import com.app.tgtg.MainApplication
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.tasks.CheckIfUnredeemedJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.api.StandInApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class RepositoryFlowTest {
    private val server = StandInApiServer().start()

    @After fun stop() = server.stop()

    private fun component(): AppComponent {
        // The server is saved and the cached one cleared before the component is used, so the
        // repositories reach this test's server.
        AppSettings.settings.edit().putString("currentServer", Server("Stand-in", server.url, false).toJson()).commit()
        AuthService.currentServer = null
        return (RuntimeEnvironment.getApplication() as MainApplication).generatedComponent() as AppComponent
    }

    private fun login(c: AppComponent, email: String) = runBlocking {
        val api = c.apiServiceProvider.get()
        val started = api.authByEmail(EmailAuthenticateRequest(email))
        // The link is opened between starting and polling, which lets the polling call return
        // tokens.
        server.openLoginLink(email)
        val tokens = api.authByRequestPollingId(AuthByRequestPollingIdRequest(email, started.pollingId!!)).body()!!
        c.appStartRepositoryProvider.get().saveLoginResponse(tokens)
    }

    @Test fun loginStartupAndItems() {
        val c = component()
        login(c, "anna@example.com")
        val user = c.userRepositoryProvider.get().getUser()
        // 1001 is the user id that the server gives this signed-in account.
        assertEquals("1001", user.userId)
        val items = runBlocking {
            c.itemRepositoryProvider.get().listItems(ListItemRequest.Builder().setUserId("1001").setLocation(LatLngInfo(55.6761, 12.5683)).setRadius(30.0).build())
        }
        // The item count is only printed, not asserted.
        println("items: " + items.items.size)
        runBlocking { c.orderRepositoryProvider.get().refreshOrders() }
        val money = runBlocking { c.userRepositoryProvider.get().getMoneySaved() }
        assertNotNull(money)
    }

    @Test fun eventsAreSentWithMigratedSession() {
        val c = component()
        login(c, "anna@example.com")
        // Writes a session and a fresh heartbeat under plain settings keys; the last assertions
        // expect the event sender to use this session and then remove the key.
        AppSettings.settings.edit().putString("session", "migrated-session").putLong("heartbeat", System.currentTimeMillis()).commit()
        val repo = c.eventRepositoryProvider.get()
        // The impression carries item1, which the poll below looks for in the request bodies the
        // server received.
        repo.sendEvent(Impression("item1", "store1", null, ImpressionType.DETAIL, -1, null, System.currentTimeMillis()))
        var seen = false
        // Sending is asynchronous, so this polls up to 50 times, 100 ms apart, for a request that
        // contains item1.
        for (i in 0 until 50) {
            if (server.received.any { it.contains("item1") }) { seen = true; break }
            Thread.sleep(100)
        }
        assertTrue(seen)
        println(server.received.last { it.contains("item1") })
        assertTrue(server.received.any { it.contains("migrated-session") })
        // The session key is gone after sending, so it is carried over only once.
        assertFalse(AppSettings.settings.contains("session"))
    }

    @Test fun jobIsInjected() {
        component()
        // Building and creating the service is enough for its injected orderRepository to be set.
        val job = Robolectric.buildService(CheckIfUnredeemedJob::class.java).create().get()
        assertNotNull(job.orderRepository)
    }
}
