package geolocation

/**
 * No location could be had for the user: [disabled] when the device's location is switched off,
 * otherwise because none was chosen.
 */
class LocationException(val disabled: Boolean, message: String? = null) : Exception(message)
