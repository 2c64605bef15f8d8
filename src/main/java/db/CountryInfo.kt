package db

import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import java.util.Locale
import kotlinx.serialization.KSerializer

/**
 * The session: the user's access and refresh tokens and the signed-in user (data, settings,
 * country), kept in memory and in the settings store.
 */
class CountryInfo {
    var accessToken: String? = null
    var refreshToken: String? = null

    /** Seconds since the epoch, UTC, at which the access token expires. */
    var accessTokenExpiresAtUtc: Long? = null

    private var savedUser: UserData? = null
    private var savedUserSettings: UserSettings? = null

    fun saveTokens(accessToken: String?, refreshToken: String?, accessTokenTtlSeconds: Long) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        accessTokenExpiresAtUtc = System.currentTimeMillis() / 1000 + accessTokenTtlSeconds
        AppSettings.settings.edit()
            .putString("accessToken", accessToken)
            .putString("refreshToken", refreshToken)
            .putLong("accessTokenExpiresAtUtc", accessTokenExpiresAtUtc!!)
            .apply()
    }

    /** Forgets the tokens and the user, so the user is signed out. */
    fun logout() {
        accessToken = null
        refreshToken = null
        accessTokenExpiresAtUtc = null
        savedUser = null
        savedUserSettings = null
        AppSettings.currentUserId = null
        AppSettings.settings.edit()
            .remove("accessToken")
            .remove("refreshToken")
            .remove("accessTokenExpiresAtUtc")
            .remove("userData")
            .remove("userSettings")
            .remove("currentUserId")
            .apply()
    }

    /** Keeps the signed-in user; its id becomes the settings store's current user id. */
    fun saveUser(user: UserData) {
        savedUser = user
        AppSettings.currentUserId = user.userId
        AppSettings.settings.edit()
            .putString("userData", AuthService.json.encodeToString(UserData.serializer(), user))
            .putString("currentUserId", user.userId)
            .apply()
    }

    /** Keeps the signed-in user's settings. */
    fun saveUserSettings(userSettings: UserSettings) {
        savedUserSettings = userSettings
        AppSettings.settings.edit()
            .putString("userSettings", AuthService.json.encodeToString(UserSettings.serializer(), userSettings))
            .apply()
    }

    /** The signed-in user as last saved; an empty [UserData] when there is none. */
    fun currentUser(): UserData {
        savedUser?.let { return it }
        val user = AppSettings.settings.getString("userData", null)
            ?.let { decodeOrNull(it, UserData.serializer()) }
            ?: return UserData()
        savedUser = user
        return user
    }

    /** The signed-in user's settings as last saved; defaults when there are none. */
    fun userSettings(): UserSettings {
        savedUserSettings?.let { return it }
        val userSettings = AppSettings.settings.getString("userSettings", null)
            ?.let { decodeOrNull(it, UserSettings.serializer()) }
            ?: return UserSettings()
        savedUserSettings = userSettings
        return userSettings
    }

    /** Whether the signed-in user is a business user. */
    @get:JvmName("getIsBusiness")
    val isBusiness: Boolean get() = currentUser().isBusiness

    /** The same as [isBusiness]. */
    fun isBusiness(): Boolean = currentUser().isBusiness

    /**
     * The country whose phone prefix to offer: the user's country, else the device's; null when
     * neither is known.
     */
    val phoneCountryCodeSuggestion: String?
        get() = currentUser().countryIso ?: Locale.getDefault().country.ifEmpty { null }

    private fun <T> decodeOrNull(stored: String, serializer: KSerializer<T>): T? =
        try {
            AuthService.json.decodeFromString(serializer, stored)
        } catch (e: Exception) {
            null
        }

    companion object {
        @JvmStatic
        val instance = CountryInfo()

        /** The signed-in user of [instance]. */
        fun currentUser(): UserData = instance.currentUser()
    }
}
