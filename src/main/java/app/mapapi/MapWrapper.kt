/*
 * Declares the map operations the app calls: camera queries and moves, conversion between screen
 * points or sizes and coordinates, circles, polygons and markers, styling, listeners and switches
 * for single map UI features. Positions and areas go in and out as LatLng2 and LatLngBounds2,
 * except markers, which take LatLngInfo. A circle is named later by the String that addCircle
 * returns.
 */
package app.mapapi

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.location.Location
import app.events.MapListener
import app.geo.CameraUpdateInfo
import app.geo.LatLngBounds2
import app.map.LatLng2
import com.app.tgtg.model.remote.item.LatLngInfo

/** What the app asks of a map: camera, shapes, markers, style and UI switches. */
interface MapWrapper {
    fun configureCompass()
    fun configureMapToolbar()
    fun configureRotateGestures()
    fun configureIndoorMaps()
    fun configureTiltGestures()
    fun setMyLocationEnabled(isEnabled: Boolean)
    fun configureZoomControls()
    fun getCameraLocation(): Location
    /**
     * Either size may be null; what a null size means is left to the implementation.
     */
    fun moveCameraToBounds(latLngBounds: LatLngBounds2, width: Int?, height: Int?)
    fun getScreenBounds(width: Int, height: Int): LatLngBounds2
    fun setMapListener(listener: MapListener)
    fun getVisibleBounds(): LatLngBounds2
    /**
     * The returned String is the id that removeCircle and getCircleZoom take for this circle.
     */
    fun addCircle(latLng: LatLng2, radius: Double, color: Int): String
    fun applyMapStyle(context: Context)
    fun animateCamera(latLng: LatLng2, zoom: Float?, finished: () -> Unit, cancelled: () -> Unit)
    fun drawPolygon(position: LatLng2, strokeWidth: Int, strokePoly: ArrayList<LatLng2>, holePoly: ArrayList<LatLng2>)
    fun getSavedBrowseBounds(): LatLngBounds2
    fun addMarker(position: LatLngInfo, icon: Drawable)
    fun currentZoom(): Float
    fun setOnCameraMoveStartedListener(callback: () -> Unit)
    fun fromScreenLocation(point: Point): LatLng2
    fun getCameraTarget(): LatLng2
    fun clear()
    fun moveCamera(update: CameraUpdateInfo, duration: Float, topMapControlsPadding: Int)
    fun setOnCameraIdleListener(callback: () -> Unit)
    fun removeCircle(id: String)
    fun getCircleZoom(id: String): Float
    fun configureIndoorLevelPicker()
    fun configureMyLocationButton()
    fun configureBuildings()
    fun configureAllGestures()
    fun configureTraffic()
}
