/*
 * Checks a MercatorProjection over a 256-unit world: the world point (128, 128) maps to latitude 0
 * and longitude 0, and a point converts to a LatLng and back. Longitude maps linearly to x, so 90°
 * east gives 128 + 90/360 × 256 = 192 while y stays at 128 on the equator.
 */
package geo.projection

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class MercatorProjectionTest {
    private val projection = MercatorProjection(256.0)

    @Test
    fun projectsToWorldPointAndBack() {
        val centre = projection.toLatLng(WorldPoint(128.0, 128.0))
        assertEquals(0.0, centre.latitude, 1e-9)
        assertEquals(0.0, centre.longitude, 1e-9)

        val east = projection.toWorldPoint(LatLng(0.0, 90.0))
        assertEquals(192.0, east.x, 1e-9)
        assertEquals(128.0, east.y, 1e-9)

        val copenhagen = LatLng(55.6761, 12.5683)
        val back = projection.toLatLng(projection.toWorldPoint(copenhagen))
        assertEquals(copenhagen.latitude, back.latitude, 1e-9)
        assertEquals(copenhagen.longitude, back.longitude, 1e-9)
        // north is up: a northern latitude lies above the equator's y
        assertEquals(true, projection.toWorldPoint(copenhagen).y < 128.0)
    }
}
