// Stand-in for the map renderer's camera-update factory holder (renamed ai.b_2, field f): builds the
// camera changes that the stand-in map (mf.b_2) applies.
package ai

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mf.CameraUpdateDelegate

/** Holds the camera-update factory [f]. */
object b_2 {
    @JvmField
    val f = Factory()

    class Factory {
        /** Fits bounds in a width and height with padding. */
        fun P0(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
            CameraUpdateDelegate(bounds = bounds, width = width, height = height, padding = padding)

        /** Fits bounds in the map's viewport with padding. */
        fun P(bounds: LatLngBounds, padding: Int) = CameraUpdateDelegate(bounds = bounds, padding = padding)

        /** A target and zoom. */
        fun t1(target: LatLng, zoom: Float) = CameraUpdateDelegate(target = target, zoom = zoom)

        /** A target at the current zoom. */
        fun n0(target: LatLng) = CameraUpdateDelegate(target = target)
    }
}
