/*
 * Checks TokenUtil's refresh path end to end against the server that StandInApiServer starts. A
 * login through the email polling flow saves a token that has already expired.
 * TokenUtil.validateToken then has to replace it, and a refresh token the server refuses must
 * clear the whole stored session. The order of the two TTL settings and the sleep decides which
 * tokens are already expired when each check runs.
 */
package app.util

import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import db.CountryInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.api.StandInApiServer

@RunWith(RobolectricTestRunner::class)
class TokenUtilTest {
    /**
     * Built when JUnit creates the test instance, so each test method gets its own server; stop
     * shuts it down afterwards.
     */
    private val server = StandInApiServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun refreshesAnExpiredTokenAndLogsOutWhenRefused() = runBlocking {
        AppSettings.init(RuntimeEnvironment.getApplication())
        AppSettings.settings.edit().putString("currentServer", Server("Stand-in", server.url, false).toJson()).commit()
        // Both AuthService statics are cleared before AuthService() is built, so it does not start
        // from values a previous test left behind.
        AuthService.instance = null
        AuthService.currentServer = null
        val api = AuthService().apiService
        AuthService.instance = null
        server.accessTokenTtlSeconds = 0
        val started = api.authByEmail(EmailAuthenticateRequest("ben@example.com"))
        server.openLoginLink("ben@example.com")
        val tokens = api.authByRequestPollingId(AuthByRequestPollingIdRequest("ben@example.com", started.pollingId!!)).body()!!
        CountryInfo.instance.saveTokens(tokens.accessToken, tokens.refreshToken, 0)

        // expired: validateToken refreshes, and the new token works
        server.accessTokenTtlSeconds = 3600
        // Sleeping just over one second puts the zero-TTL token past its expiry before
        // validateToken looks at it. The 3600 set above applies only to the token the refresh
        // obtains.
        Thread.sleep(1100)
        TokenUtil.validateToken()
        // The asserts first wait on awaitPendingRefresh, so they read the stored tokens only after
        // any refresh started by validateToken has finished.
        TokenUtil.awaitPendingRefresh()
        assertNotEquals(tokens.accessToken, CountryInfo.instance.accessToken)
        assertEquals("1002", api.getUser().userId)

        // a refresh token that the server refuses logs the user out
        CountryInfo.instance.refreshToken = "revoked"
        // refreshToken returns false when the server refuses. The asserts below check that the
        // in-memory access token, the stored refresh token in AppSettings and the in-memory
        // refresh token are all cleared.
        assertFalse(TokenUtil.refreshToken())
        assertNull(CountryInfo.instance.accessToken)
        assertNull(AppSettings.settings.getString("refreshToken", null))
        assertTrue(CountryInfo.instance.refreshToken == null)
    }
}
