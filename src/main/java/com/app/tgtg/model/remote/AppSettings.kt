package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * The API's app settings (app_settings): the settings of each country. Not the app's own
 * settings store, app.settings.AppSettings.
 */
@Serializable
data class AppSettings(
    val countries: List<CountrySettings>? = null
) {
    /** True when nothing was loaded: the settings equal the defaults. */
    fun isEmpty(): Boolean = this == AppSettings()
}
