package util

import app.settings.AppSettings

/**
 * Whether the tracking consent can be changed: true once the user has answered the consent
 * (it is kept in the settings store), false while no consent was ever recorded.
 */
fun isTrackingAvailable(): Boolean = AppSettings.getTrackingSettings().isStored
