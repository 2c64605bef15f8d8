package db

import api.AuthService
import com.app.tgtg.model.remote.AppSettings
import app.settings.AppSettings as AppSettings2

/**
 * The API's app settings, cached in memory and in the settings store (key "appSettings"), so the
 * last ones loaded are at hand after a restart.
 */
class SettingsCache {

    /** The cached settings; empty ones when nothing is cached. */
    fun getCachedSettings(): AppSettings = settingsStore.value ?: AppSettings()

    fun saveSettings(appSettings: AppSettings) {
        settingsStore.value = appSettings
    }

    /**
     * Holds the cached settings; read from the settings store on first use. Setting [value] saves
     * it there too, and null forgets it (so the next caller loads the settings again).
     */
    class Store {
        @Volatile
        private var loaded = false

        @Volatile
        private var cached: AppSettings? = null

        var value: AppSettings?
            get() {
                if (!loaded) {
                    cached = AppSettings2.settings.getString(KEY, null)?.let {
                        try {
                            AuthService.json.decodeFromString(AppSettings.serializer(), it)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    loaded = true
                }
                return cached
            }
            set(value) {
                cached = value
                loaded = true
                val editor = AppSettings2.settings.edit()
                if (value == null) {
                    editor.remove(KEY)
                } else {
                    editor.putString(KEY, AuthService.json.encodeToString(AppSettings.serializer(), value))
                }
                editor.apply()
            }
    }

    companion object {
        private const val KEY = "appSettings"

        @JvmStatic
        val instance = SettingsCache()

        /** The cache's holder; its value is the cached settings. */
        @JvmStatic
        val settingsStore = Store()
    }
}
