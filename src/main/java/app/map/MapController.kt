/*
 * Adapts the map object b_2 to the MapWrapper interface by converting the app's coordinate types
 * to LatLng and forwarding each request to one of three places: the delegate map.a, the UI
 * settings from map.c(), or the projection from map.b(). Camera moves first build an update
 * through the static factory ai.b_2.f, which must be set before any camera method runs. The
 * controller itself holds three pieces of state: circles by id, the last drawn polygon, and a
 * cached zoom. ZoomUpdater keeps that zoom current once init registers it through i1. currentZoom
 * re-reads the value only on the main thread, so other threads get the cached one.
 */
package app.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper
import android.os.RemoteException
import com.google.android.gms.common.internal.Preconditions
import app.events.MapListener
import app.geo.CameraUpdateInfo
import app.geo.LatLngBounds2
import app.mapapi.MapWrapper
import app.settings.AppSettings
import app.text.KeyFormatter
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.math.ln
import mf.b_2
import mf.g
import mf.q_2
import mf.r_2
import nf.e_2
import com.google.android.gms.common.util.IOUtils
import of.c_2
import of.d_2
import of.i_2
import of.j_2
import app.util.MapConversions

class MapController(val map: b_2) : MapWrapper {
    companion object {
        /**
         * Converts a [LatLngBounds2] instance into a [LatLngBounds] instance.
         *
         * @return the converted [LatLngBounds] instance.
         */
        fun LatLngBounds2.toLatLngBounds(): LatLngBounds {
            // The builder takes the minimum and maximum of the included points, so the result is
            // valid even if southWest and northEast were stored in the wrong order.
            val builder = LatLngBounds.Builder()
            builder.include(MapConversions.toLatLng(southWest))
            builder.include(MapConversions.toLatLng(northEast))
            return builder.build()
        }
    }

    /**
     * Internal callback to be passed to the map api when moving the map.
     */
    private class ZoomCallback(
        private val finished: () -> Unit,
        private val cancelled: () -> Unit
    ) : b_2.a_2 {
        /**
         * Forwards to finished; onCancel forwards to cancelled, so the caller of animateCamera
         * hears about the animation either way.
         */
        override fun a() {
            finished()
        }

        override fun onCancel() {
            cancelled()
        }
    }

    /**
     * Internal callback to be passed to the map api when moving the map.
     */
    private class CenterCallback(
        private val finished: () -> Unit,
        private val cancelled: () -> Unit
    ) : b_2.a_2 {
        override fun a() {
            finished()
        }

        override fun onCancel() {
            cancelled()
        }
    }

    /**
     * Circles added to the map, keyed by their id.
     */
    val circles: LinkedHashMap<String, c_2> = LinkedHashMap()

    /**
     * The current map's zoom level.
     */
    var zoom: Float = map.a().c

    /**
     * Kept as a field because setOnCameraIdleListener has to call the same updater when it
     * replaces the init registration.
     */
    private val zoomUpdater = ZoomUpdater(this)

    /**
     * Registers the updater during construction, so zoom starts tracking the map as soon as a
     * controller exists.
     */
    init {
        val delegate = map.a
        try {
            delegate.i1(r_2(zoomUpdater))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Like every configure method that uses map.c(), this casts uiSettings.b to e_2 and calls one
     * no-argument method on it; any other runtime type makes the cast throw ClassCastException.
     * Each RemoteException catch in the class rethrows it wrapped in RuntimeRemoteException, so a
     * failed call reaches the caller unchecked.
     */
    override fun configureCompass() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).A()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureMapToolbar() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).F()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureRotateGestures() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).H()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Unlike the uiSettings-based configure methods, this one calls the delegate map.a directly,
     * as configureBuildings and configureTraffic also do.
     */
    override fun configureIndoorMaps() {
        try {
            map.a.J()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureTiltGestures() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).K()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun setMyLocationEnabled(isEnabled: Boolean) {
        try {
            map.a.L(isEnabled)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureZoomControls() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).N()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Calls map.a() once for each coordinate. Only latitude and longitude are set on the returned
     * Location.
     */
    override fun getCameraLocation(): Location {
        val location = Location("")
        location.longitude = map.a().b.longitude
        location.latitude = map.a().b.latitude
        return location
    }

    override fun moveCameraToBounds(latLngBounds: LatLngBounds2, width: Int?, height: Int?) {
        val cameraUpdate: mf.a_2
        // The sized P0 call is used only when both dimensions are present; if either one is null,
        // the code falls back to P with the bounds alone.
        if (width != null && height != null) {
            val bounds = latLngBounds.toLatLngBounds()
            cameraUpdate = try {
                // checkNotNull throws NullPointerException with this message if the factory has
                // not been set yet.
                val factory = ai.b_2.f
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                // This is the same P0 call that moveCamera makes, but with 0 where moveCamera
                // passes topMapControlsPadding.
                mf.a_2(factory.P0(bounds, width, height, 0))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            val bounds = latLngBounds.toLatLngBounds()
            cameraUpdate = try {
                val factory = ai.b_2.f
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                mf.a_2(factory.P(bounds, 0))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        try {
            map.a.z1(cameraUpdate.a)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getScreenBounds(width: Int, height: Int): LatLngBounds2 {
        // Pixel (0,0) and pixel (width,height) are projected to map coordinates. The builder then
        // orders them by latitude and longitude, so the caller never has to decide which corner is
        // south-west.
        val topLeft = fromScreenLocation(Point(0, 0))
        val bottomRight = fromScreenLocation(Point(width, height))
        val bounds =
            LatLngBounds.Builder()
                .include(LatLng(topLeft.latitude, topLeft.longitude))
                .include(LatLng(bottomRight.latitude, bottomRight.longitude))
                .build()
        return LatLngBounds2(MapConversions.toLatLngInfo(bounds.southwest), MapConversions.toLatLngInfo(bounds.northeast))
    }

    override fun setMapListener(listener: MapListener) {
        val wrapper = listener
        try {
            // Each call wraps the listener in a new p_2 before registering it with Z0.
            map.a.Z0(mf.p_2(wrapper))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getVisibleBounds(): LatLngBounds2 {
        val visibleRegion = try {
            // The south-west corner comes from field f of this w0() result, and the north-east
            // corner comes from a second w0() call below.
            map.b().a.w0()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val southWest = MapConversions.toLatLngInfo(visibleRegion.f.southwest)
        val visibleRegion2 = try {
            map.b().a.w0()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val northEast = MapConversions.toLatLngInfo(visibleRegion2.f.northeast)
        return LatLngBounds2(southWest, northEast)
    }

    override fun addCircle(latLng: LatLng2, radius: Double, color: Int): String {
        // Fields b, c and e of the options receive the center, radius and color before C1 adds the
        // circle.
        val circleOptions = d_2()
        circleOptions.b = LatLng(latLng.latitude, latLng.longitude)
        circleOptions.c = radius
        circleOptions.e = color
        val circle = try {
            c_2(map.a.C1(circleOptions))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val delegate = circle.a
        val id = try {
            delegate.e()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // The circle is stored under the id returned by e(), which lets removeCircle and
        // getCircleZoom find it later; put replaces any earlier entry with the same id.
        circles[id] = circle
        return try {
            delegate.e()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun applyMapStyle(context: Context) {
        // openRawResource sits outside the IOException handler, so a missing resource propagates
        // as the NotFoundException thrown by Resources.
        val stream = context.resources.openRawResource(R.raw.map_style)
        val styleOptions = try {
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    // Copies the style in chunks of up to 1024 bytes; read returns -1 only at end
                    // of stream.
                    val read = stream.read(buffer, 0, 1024)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
            } finally {
                // The finally block closes both streams even when read throws.
                IOUtils.closeQuietly(stream)
                IOUtils.closeQuietly(output)
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // returns every byte that was copied.
            of.e_2(String(output.toByteArray(), Charsets.UTF_8))
        } catch (e: IOException) {
            // Read failures are rethrown as the unchecked Resources.NotFoundException.
            throw Resources.NotFoundException("Failed to read resource 2131951619: " + e.toString())
        }

        try {
            map.a.c0(styleOptions)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun animateCamera(latLng: LatLng2, zoom: Float?, finished: () -> Unit, cancelled: () -> Unit) {
        val longitude = latLng.longitude
        val latitude = latLng.latitude
        // A given zoom selects t1(target, zoom) with ZoomCallback. A null zoom selects n0(target)
        // with CenterCallback. Both paths run G1 with the callback wrapped in g.
        if (zoom != null) {
            val target = LatLng(latitude, longitude)
            val cameraUpdate = try {
                val factory = ai.b_2.f
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val update = factory.t1(target, zoom)
                // Throws NullPointerException if the factory returns null, before any animation
                // starts.
                Preconditions.checkNotNull(update)
                update
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            val callback = ZoomCallback(finished, cancelled)
            try {
                map.a.G1(cameraUpdate, g(callback))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            val target = LatLng(latitude, longitude)
            val cameraUpdate = try {
                val factory = ai.b_2.f
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                val update = factory.n0(target)
                Preconditions.checkNotNull(update)
                update
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            val callback = CenterCallback(finished, cancelled)
            try {
                map.a.G1(cameraUpdate, g(callback))
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    /**
     * Holds only the polygon from the most recent drawPolygon call, so that the next call can call
     * v() on it first.
     */
    var polygon: i_2? = null

    override fun drawPolygon(
        position: LatLng2,
        strokeWidth: Int,
        strokePoly: ArrayList<LatLng2>,
        holePoly: ArrayList<LatLng2>
    ) {
        val selectedPreviewPolygon =
            j_2()
                .also {
                    it.f = strokeWidth
                    // plusAssign appends the stroke points to the existing collection b.
                    it.b += strokePoly.map { p -> LatLng(p.latitude, p.longitude) }
                    // listOf wraps the hole points, so exactly one hole list is added to c, even
                    // when holePoly is empty.
                    it.c += listOf(holePoly.map { p -> LatLng(p.latitude, p.longitude) })
                    it.d = 0f
                }
        // Runs v() on the previous polygon before adding the new one.
        polygon?.let {
            try {
                it.a.v()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // Reassigned only if F1 succeeds; if F1 throws, the field still refers to the polygon that
        // v() was already called on.
        polygon = try {
            i_2(map.a.F1(selectedPreviewPolygon))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getSavedBrowseBounds(): LatLngBounds2 {
        // Each corner value is stored as the raw bits of a Double in a Long; a missing key
        // defaults to the bits of 0.0.
        val northEastLatitude = Double.fromBits(
            AppSettings.getUserSettings().getLong(KeyFormatter.format(StringBuilder(), "_jalriLinNorthEastLat"), 0.0.toBits()))
        val northEastLongitude = Double.fromBits(
            AppSettings.getUserSettings().getLong(KeyFormatter.format(StringBuilder(), "_jalriLinNorthEastLng"), 0.0.toBits()))
        val southWestLatitude = Double.fromBits(
            AppSettings.getUserSettings().getLong(KeyFormatter.format(StringBuilder(), "_jalriLinSouthWestLat"), 0.0.toBits()))
        val southWestLongitude = Double.fromBits(
            AppSettings.getUserSettings().getLong(KeyFormatter.format(StringBuilder(), "_jalriLinSouthWestLng"), 0.0.toBits()))

        val northEast = LatLngInfo(northEastLatitude, northEastLongitude)
        val southWest = LatLngInfo(southWestLatitude, southWestLongitude)

        // Passing the stored corners through the builder re-orders them. For example, stored
        // north-east latitude 10 and south-west latitude 20 give a south-west latitude of 10 and a
        // north-east latitude of 20. If no keys are stored, all four values are 0.0, giving
        // zero-size bounds at (0,0).
        val bounds =
                LatLngBounds.Builder()
                        .include(MapConversions.toLatLng(southWest))
                        .include(MapConversions.toLatLng(northEast))
                        .build()

        return LatLngBounds2(MapConversions.toLatLngInfo(bounds.southwest), MapConversions.toLatLngInfo(bounds.northeast))
    }

    override fun addMarker(position: LatLngInfo, icon: Drawable) {
        val selectedMarkerOptions =
                of.g()
                        .apply {
                            e = MapConversions.toBitmap(icon)
                            v(MapConversions.toLatLng(position))
                        }

        try {
            // The result of L0 is dropped, so unlike circles, no reference to a marker is kept.
            map.a.L0(selectedMarkerOptions)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun currentZoom(): Float {
        // Re-reads the zoom only on the main thread; other threads get the last value written by
        // ZoomUpdater, refreshZoom, or an earlier main-thread call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoom = map.a().c
        }
        return zoom
    }

    override fun setOnCameraMoveStartedListener(callback: () -> Unit) {
        val listener = callback
        try {
            // The callback is wrapped in q_2 and registered through R.
            map.a.R(q_2(listener))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun fromScreenLocation(point: Point): LatLng2 {
        val projection = map.b()
        val latLng = try {
            // The Point is wrapped with ObjectWrapper before it is passed to S0, and the result is
            // converted to LatLng2.
            projection.a.S0(com.google.android.gms.dynamic.ObjectWrapper.wrap(point))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        return LatLng2(latLng.latitude, latLng.longitude)
    }

    /**
     * The projection is read from the map on every call; this re-reads the camera so the cached
     * zoom matches it too.
     */
    fun refreshZoom() {
        zoom = map.a().c
    }

    override fun getCameraTarget(): LatLng2 {
        // Reads the same map.a().b that getCameraLocation uses, but only once.
        val target = map.a().b
        return LatLng2(target.latitude, target.longitude)
    }

    override fun clear() {
        try {
            map.a.clear()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * A null target does nothing. A null or 0 height builds a t1 update from the target. Any other
     * height requires bounds and width to be non-null, and fits the bounds using
     * topMapControlsPadding.
     */
    override fun moveCamera(update: CameraUpdateInfo, duration: Float, topMapControlsPadding: Int) {
        val latLng = update.target
        // A null target returns at once, even when bounds and a height are set.
        if (latLng != null) {
            val height = update.height
            val mapUpdate: mf.a_2
            // For example, a height of 0 takes the target branch, while a height of 300 requires
            // bounds and width, and a null in either makes !! throw NullPointerException.
            if (height != null && height != 0) {
                val bounds = update.bounds!!.toLatLngBounds()
                val width = update.width!!
                val boundsHeight = height!!
                mapUpdate = try {
                    val factory = ai.b_2.f
                    Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                    mf.a_2(factory.P0(bounds, width, boundsHeight, topMapControlsPadding))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                val target = MapConversions.toLatLng(latLng)
                mapUpdate = try {
                    val factory = ai.b_2.f
                    Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                    mf.a_2(factory.t1(target, duration))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            try {
                map.a.o0(mapUpdate.a)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

    /**
     * Uses the same i1 registration as the ZoomUpdater set up in init, which it replaces, so that
     * updater runs here too.
     */
    override fun setOnCameraIdleListener(callback: () -> Unit) {
        // zoomUpdater.a() runs before callback, so the callback already sees the refreshed zoom.
        val listener = ListenerCallback { zoomUpdater.a(); callback() }
        try {
            map.a.i1(r_2(listener))
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun removeCircle(id: String) {
        val circle = circles[id]
        // An unknown id skips f(), and the remove below is then a no-op.
        if (circle != null) {
            try {
                circle.a.f()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // Runs only if f() did not throw, so a failed call leaves the entry in circles.
        circles.remove(id)
    }

    override fun getCircleZoom(id: String): Float {
        // If the id is not in circles, the method returns the value of map.a().c unchanged.
        var level = map.a().c
        val circle = circles[id]
        if (circle != null) {
            val radius = try {
                circle.a.a()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // Zoom level at which a circle of this radius fits the view
            level = (16 - ln(radius * 2 / 500) / ln(2.0)).toFloat()
        }
        return level
    }

    override fun configureIndoorLevelPicker() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).n()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureMyLocationButton() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).p()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureBuildings() {
        try {
            map.a.q()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureAllGestures() {
        val uiSettings = map.c()
        try {
            (uiSettings.b as e_2).s()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun configureTraffic() {
        try {
            map.a.x()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

}
