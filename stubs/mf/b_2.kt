// Stand-in for the map renderer's map object (the GoogleMap-like renamed mf.b_2), which needs Google
// Play services and a GPU: a map that keeps its camera, viewport, circles, polygons, markers, style
// and UI flags in memory and draws nothing. Only the members the app calls, plus plain read-outs
// for tests.
package mf

import android.graphics.Point
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

/** The map: [a] is its delegate, a() its camera, b() its projection, c() its UI settings. */
class b_2(@JvmField val a: Delegate) {
    constructor() : this(Delegate())

    /** Called when a camera animation ends or is cancelled. */
    interface a_2 {
        fun a()
        fun onCancel()
    }

    /** Called when the camera stops moving. */
    fun interface c_2 {
        fun a()
    }

    /** The camera: target [b] and zoom [c]. */
    class Camera(@JvmField val b: LatLng, @JvmField val c: Float)

    /** The visible region: [f] holds its bounds. */
    class VisibleRegion(@JvmField val f: LatLngBounds)

    /** The projection between screen pixels and coordinates. */
    class Projection(@JvmField val a: Delegate)

    /** The UI settings; [b] is their delegate. */
    class UiSettings(@JvmField val b: Any)

    fun a(): Camera = Camera(a.target, a.zoom)

    fun b(): Projection = Projection(a)

    fun c(): UiSettings = UiSettings(a.uiSettings)

    /** The map's state and the calls made on it. */
    class Delegate {
        var target: LatLng = LatLng(0.0, 0.0)
        var zoom: Float = 2f
        /** The viewport in pixels, set by the map view once laid out. */
        var width: Int = 1080
        var height: Int = 1920

        val uiSettings = nf.e_2()
        val circles = LinkedHashMap<String, of.c_2.Delegate>()
        val polygons = ArrayList<of.i_2.Delegate>()
        val markers = ArrayList<of.g>()
        var style: String? = null
        var myLocationEnabled = false
        var indoorEnabled = true
        var buildingsEnabled = true
        var trafficEnabled = false
        var idleListener: r_2? = null
        var moveStartedListener: q_2? = null
        var mapListener: p_2? = null
        private var nextId = 0

        /** Sets the camera-idle listener (one at a time). */
        fun i1(listener: r_2?) {
            idleListener = listener
        }

        /** Turns indoor maps off. */
        fun J() {
            indoorEnabled = false
        }

        fun L(enabled: Boolean) {
            myLocationEnabled = enabled
        }

        /** Moves the camera at once. */
        fun z1(update: CameraUpdateDelegate) = apply(update)

        /** Animates the camera; nothing is drawn, so it ends at once. */
        fun o0(update: CameraUpdateDelegate) = apply(update)

        /** Animates the camera and tells [callback] that it finished. */
        fun G1(update: CameraUpdateDelegate, callback: g?) {
            apply(update)
            callback?.a?.a()
        }

        fun Z0(listener: p_2?) {
            mapListener = listener
        }

        fun C1(options: of.d_2): of.c_2.Delegate {
            val circle = of.c_2.Delegate("c" + nextId++, options.b, options.c, options.e, this)
            circles[circle.id] = circle
            return circle
        }

        /** Sets the style JSON; returns whether it parsed. */
        fun c0(options: of.e_2?): Boolean {
            style = options?.a
            return style == null || runCatching { org.json.JSONArray(style) }.isSuccess
        }

        fun F1(options: of.j_2): of.i_2.Delegate {
            val polygon = of.i_2.Delegate(ArrayList(options.b), options.c.map { ArrayList(it) }, options.d, options.f, this)
            polygons.add(polygon)
            return polygon
        }

        fun L0(options: of.g): of.g {
            markers.add(options)
            return options
        }

        fun R(listener: q_2?) {
            moveStartedListener = listener
        }

        fun clear() {
            circles.clear()
            polygons.clear()
            markers.clear()
        }

        /** Turns 3D buildings off. */
        fun q() {
            buildingsEnabled = false
        }

        /** Turns the traffic layer off. */
        fun x() {
            trafficEnabled = false
        }

        /** The visible region of the viewport at the current camera. */
        fun w0(): VisibleRegion {
            val corner1 = toLatLng(0.0, 0.0)
            val corner2 = toLatLng(width.toDouble(), height.toDouble())
            return VisibleRegion(LatLngBounds.Builder().include(corner1).include(corner2).build())
        }

        /** The coordinate under a screen point (wrapped as an [IObjectWrapper]). */
        fun S0(point: IObjectWrapper): LatLng {
            val p = ObjectWrapper.unwrap<Point>(point)
            return toLatLng(p.x.toDouble(), p.y.toDouble())
        }

        /** A user tap on the map at [latLng], as the renderer would report it. */
        fun click(latLng: LatLng) {
            mapListener?.listener?.onMapClick(app.map.LatLng2(latLng.latitude, latLng.longitude))
        }

        private fun apply(update: CameraUpdateDelegate) {
            moveStartedListener?.listener?.invoke()
            update.target?.let { target = it }
            update.zoom?.let { zoom = it }
            update.bounds?.let { bounds ->
                val w = (update.width ?: width) - 2 * update.padding
                val h = (update.height ?: height) - 2 * update.padding
                target = bounds.center
                zoom = fitZoom(bounds, w.coerceAtLeast(1), h.coerceAtLeast(1))
            }
            idleListener?.listener?.a()
        }

        // Web Mercator: world size 256 * 2^zoom pixels.
        private fun worldSize(): Double = 256.0 * 2.0.pow(zoom.toDouble())

        private fun mercX(lng: Double) = (lng + 180.0) / 360.0

        private fun mercY(lat: Double): Double {
            val r = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            return (1 - ln(tan(PI / 4 + r / 2)) / PI) / 2
        }

        private fun toLatLng(px: Double, py: Double): LatLng {
            val size = worldSize()
            val x = mercX(target.longitude) + (px - width / 2.0) / size
            val y = mercY(target.latitude) + (py - height / 2.0) / size
            val lng = x * 360.0 - 180.0
            val lat = Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y))) - PI / 2)
            return LatLng(lat, lng)
        }

        private fun fitZoom(bounds: LatLngBounds, w: Int, h: Int): Float {
            val dx = (mercX(bounds.northeast.longitude) - mercX(bounds.southwest.longitude)).let { if (it <= 0) it + 1 else it }
            val dy = mercY(bounds.southwest.latitude) - mercY(bounds.northeast.latitude)
            val zx = if (dx > 0) log2(w / (256.0 * dx)) else 21.0
            val zy = if (dy > 0) log2(h / (256.0 * dy)) else 21.0
            return min(min(zx, zy), 21.0).coerceAtLeast(0.0).toFloat()
        }
    }
}

/** A camera change: to a target (and zoom), or to fit bounds in a size with padding. */
class CameraUpdateDelegate(
    val target: LatLng? = null,
    val zoom: Float? = null,
    val bounds: LatLngBounds? = null,
    val width: Int? = null,
    val height: Int? = null,
    val padding: Int = 0
)

/** A camera update; [a] is its delegate. */
class a_2(@JvmField val a: CameraUpdateDelegate)

/** Called with the map once it is ready. */
fun interface d_2 {
    fun a(map: b_2)
}

/** Wraps an animation callback for the map. */
class g(@JvmField val a: b_2.a_2)

/** Wraps a map listener for the map. */
class p_2(val listener: app.events.MapListener)

/** Wraps a camera-move-started callback for the map. */
class q_2(val listener: () -> Unit)

/** Wraps a camera-idle listener for the map. */
class r_2(val listener: b_2.c_2)
