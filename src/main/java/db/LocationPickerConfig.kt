package db

/** The location picker's configuration; one instance serves the app. */
class LocationPickerConfig {
    companion object {
        @JvmStatic
        val instance = LocationPickerConfig()
    }
}
