package app.events

import app.map.LatLng2

/** Told where the user tapped the map. */
fun interface MapListener {
    fun onMapClick(latLng: LatLng2)
}
