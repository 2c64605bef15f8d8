package app.map

/** A plain latitude/longitude pair used by the map code. */
data class LatLng2(val latitude: Double, val longitude: Double)
