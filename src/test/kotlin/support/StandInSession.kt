package support

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import api.ApiService
import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import db.CountryInfo
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.api.StandInApiServer
import java.time.Duration

/** What the screen tests share: the app at the stand-in API server, a login by its link, the network, waiting. */
object StandInSession {

    /**
     * Points the app's server settings at [server] (as the server switcher saves them) and ends the
     * session that an earlier test of the run left.
     */
    fun pointAppAt(server: StandInApiServer) {
        AppSettings.init(RuntimeEnvironment.getApplication())
        AppSettings.settings.edit()
            .putString("currentServer", Server("Stand-in", server.url, false).toJson())
            .putString("environmentListUrl", server.url + "env/v1/list.json")
            .commit()
        AuthService.instance = null
        AuthService.currentServer = null
        CountryInfo.instance.logout()
    }

    /** Logs [email] in by the link the stand-in mailed, keeping the tokens and the user as the app does. */
    fun logIn(server: StandInApiServer, api: ApiService, email: String = "anna@example.com") = runBlocking {
        val poll = AuthByRequestPollingIdRequest(email, api.authByEmail(EmailAuthenticateRequest(email)).pollingId!!)
        server.openLoginLink(email)
        val tokens = api.authByRequestPollingId(poll).body()!!
        CountryInfo.instance.saveTokens(tokens.accessToken, tokens.refreshToken, tokens.accessTokenTtlSeconds)
        CountryInfo.instance.saveUser(api.getUser())
    }

    /** Puts the phone on line or off (Robolectric's network has no internet capability). */
    fun setOnline(on: Boolean = true) {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** Runs the main looper, moving its clock by [clockStep] each round, until [condition] holds. */
    fun waitFor(what: String, clockStep: Duration = Duration.ZERO, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep)
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: $what")
    }
}
