package db

import android.content.Context
import app.settings.AppSettings
import com.app.tgtg.model.remote.item.LatLngInfo
import geolocation.LocationException

/**
 * The location the user searches around: the place they chose, kept per user in the user
 * settings store (its name under "_yourlocation", the search mode under "_searchMode").
 */
class LocationManager(@Suppress("UNUSED_PARAMETER") context: Context) {

    /** True once the user has a location to search around. */
    fun hasLocation(): Boolean = currentLocation() != null

    /** Keeps [latitude], [longitude] and the place's name ([address]) as the user's location. */
    fun saveLocation(latitude: Double, longitude: Double, address: String?) {
        AppSettings.usersettings.edit()
            .putLong(key(LATITUDE), latitude.toBits())
            .putLong(key(LONGITUDE), longitude.toBits())
            .putString(key(SEARCH_MODE), SELECTED_LOCATION)
            .apply()
        AppSettings.saveYourLocation(address)
    }

    /** The user's location; null when none was chosen. */
    fun currentLocation(): LatLngInfo? {
        val prefs = AppSettings.usersettings
        if (!prefs.contains(key(LATITUDE)) || !prefs.contains(key(LONGITUDE))) return null
        return LatLngInfo(
            Double.fromBits(prefs.getLong(key(LATITUDE), 0L)),
            Double.fromBits(prefs.getLong(key(LONGITUDE), 0L)),
        )
    }

    /** The source a screen awaits the user's location from. */
    fun locationSource(): Source = Source()

    /** Gives the user's location once it is known. */
    inner class Source {
        /** The user's location; throws [LocationException] when there is none to give. */
        suspend fun awaitLocation(): LatLngInfo? =
            currentLocation() ?: throw LocationException(disabled = false, message = "No location selected")
    }

    private fun key(suffix: String): String = AppSettings.getCurrentUserId() + suffix

    companion object {
        private const val LATITUDE = "_selectedLatitudeLong"
        private const val LONGITUDE = "_selectedLongitudeLong"
        private const val SEARCH_MODE = "_searchMode"
        private const val SELECTED_LOCATION = "Selected location"

        @Volatile
        private var instance: LocationManager? = null

        /** The app's location manager. */
        @JvmStatic
        fun getInstance(context: Context): LocationManager =
            instance ?: synchronized(this) {
                instance ?: LocationManager(context.applicationContext).also { instance = it }
            }
    }
}
