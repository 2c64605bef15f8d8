package app.util

import app.settings.AppSettings

/**
 * Tells whether the user takes part in the app's running experiment (the location view without
 * its background), as the settings store records it.
 */
class ExperimentManager {

    /** True when the experiment is switched on for this user; off when nothing was stored. */
    fun isEnabled(): Boolean = AppSettings.settings.getBoolean(KEY_ENABLED, false)

    companion object {
        /** The settings key that switches the experiment on. */
        const val KEY_ENABLED = "experimentEnabled"
    }
}
