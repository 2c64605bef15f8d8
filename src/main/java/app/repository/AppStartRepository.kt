/*
 * Loads the data the app needs at startup and saves it through the user repository. With a stored
 * access token, it validates the token, fetches the startup bundle, saves whichever of app
 * settings, user settings and user are present, and updates the user tracker. Without a token, it
 * fetches only app settings. Afterwards it refreshes orders and vouchers based on the saved user
 * settings. saveLoginResponse stores new tokens before running the same load, and loadStartupData
 * runs it with every failure logged and swallowed.
 */
package app.repository

import android.content.Context
import android.widget.Toast
import app.error.UserFacingException
import logging.Logger
import extensions.isHttpError
import app.orders.OrderRepository
import app.util.TokenUtil
import app.util.reportError
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import javax.net.ssl.SSLException

class AppStartRepository(
    context: Context,
    private val externalScope: CoroutineScope,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
    private val voucherRepository: VoucherRepository,
) {

    private var startupLoaded: Boolean = true

    suspend fun getStartupData() {
        runBlocking {
            if (!userRepository.getAccessToken().isNullOrEmpty()) {
                TokenUtil.validateToken()
                try {
                    val startupResponse = userRepository.apiService.getStartup()
                    startupResponse.appSettings?.let {
                        userRepository.settingsCache.saveSettings(it)
                    }
                    startupResponse.userSettings?.let {
                        userRepository.saveUserSettings(it)
                    }
                    startupResponse.user?.let {
                        userRepository.saveUser(it)
                    }
                } catch (e: Exception) {
                    // Only a 401 leads to a retry; any other failure propagates out of
                    // getStartupData.
                    if (!e.isHttpError(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                        throw e
                    }
                    // Retry once after a successful token refresh
                    if (!TokenUtil.refreshToken()) {
                        throw e
                    }
                    // This is the second and final attempt; a failure here is not caught and
                    // propagates.
                    val startupResponse = userRepository.apiService.getStartup()
                    startupResponse.appSettings?.let {
                        userRepository.settingsCache.saveSettings(it)
                    }
                    startupResponse.userSettings?.let {
                        userRepository.saveUserSettings(it)
                    }
                    startupResponse.user?.let {
                        userRepository.saveUser(it)
                    }
                }
                // Runs after either the first or the retried fetch succeeds, using the values just
                // saved.
                userRepository.userTracker.update(userRepository.getUser(), userRepository.getUserSettings())
            } else {
                // Without a token, only app settings are fetched; user and user settings are not
                // requested here.
                val context = userRepository.context
                try {
                    val appSettings = userRepository.apiService.getAppSettings()
                    userRepository.settingsCache.saveSettings(appSettings)
                } catch (sslException: SSLException) {
                    sslException.reportError()
                    // Update the security provider, then retry
                    try {
                        ProviderInstaller.installIfNeeded(context)
                        val appSettings = userRepository.apiService.getAppSettings()
                        userRepository.settingsCache.saveSettings(appSettings)
                    } catch (e: GooglePlayServicesRepairableException) {
                        GoogleApiAvailability.getInstance().showErrorNotification(context, e.connectionStatusCode)
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        Toast.makeText(context, GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        // Reads the user settings saved above, or whatever the repository returns when none were
        // fetched. hasActiveOrders decides whether orders come from the server, and hasAnyVouchers
        // forces a voucher refresh.
        val userSettings = userRepository.getUserSettings()
        orderRepository.refreshOrders(updateFromServer = userSettings.hasActiveOrders)
        voucherRepository.refreshOrClearActiveVouchers(force = userSettings.hasAnyVouchers)
    }

    suspend fun saveLoginResponse(response: LoginResponse?) {
        if (response != null) {
            userRepository.saveTokens(
                response.accessToken,
                response.refreshToken,
                response.accessTokenTtlSeconds
            )
            getStartupData()
        } else {
            // A null response stores no tokens and surfaces a servers-busy message.
            throw UserFacingException(R.string.generic_error_servers_are_busy)
        }
    }

    suspend fun loadStartupData() {
        try {
            getStartupData()
        } catch (t: Throwable) {
            // Any Throwable, cancellation included, is reduced to a log line of its message.
            Logger.log("Exception Ignored: ${t.message}")
        }
    }
}
