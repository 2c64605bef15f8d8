/*
 * Holds a latitude/longitude box given by its south-west and north-east corners and tests whether
 * a point lies inside it, edges included.
 */
package app.geo

import app.map.LatLng2
import com.app.tgtg.model.remote.item.LatLngInfo

class LatLngBounds2(val southWest: LatLngInfo, val northEast: LatLngInfo) {
    constructor() : this(LatLngInfo(), LatLngInfo())

    fun contains(latLng: LatLng2): Boolean {
        return northEast.latitude >= latLng.latitude && southWest.latitude <= latLng.latitude && northEast.longitude >= latLng.longitude && southWest.longitude <= latLng.longitude
    }
}
