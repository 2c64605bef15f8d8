/*
 * Serves app settings from the settings cache, calling the API and caching the result only when
 * the cache is empty. It also reads per-country opt-in prompting from the cached copy alone.
 */
package app.repository

import android.content.Context
import api.ApiService
import com.app.tgtg.model.remote.AppSettings
import db.SettingsCache

class AppRepository(
    context: Context,
    private val apiService: ApiService,
    private val settingsCache: SettingsCache,
) {

    suspend fun getAppSettings(): AppSettings {
        if (!settingsCache.getCachedSettings().isEmpty()) {
            return settingsCache.getCachedSettings()
        }
        val appSettings = apiService.getAppSettings()
        settingsCache.saveSettings(appSettings)
        return appSettings
    }

    /**
     * The ISO code must match exactly, case included; true is returned when countries is null or
     * no entry matches.
     */
    fun isPromptForNewOptInRequired(isoCode: String): Boolean {
        val appSettings = settingsCache.getCachedSettings()
        appSettings.countries?.forEach {
            if (it.iso.equals(isoCode, ignoreCase = false)) {
                return it.promptForNewOptIn
            }
        }
        return true
    }
}
