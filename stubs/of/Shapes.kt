// Stand-in for the map renderer's shape and option classes (renamed of.*): circles, polygons,
// markers and the style, kept in memory by the stand-in map (mf.b_2); nothing is drawn.
package of

import android.graphics.Bitmap
import com.google.android.gms.maps.model.LatLng

/** Circle options: centre [b], radius in metres [c], stroke colour [e]. */
class d_2 {
    @JvmField var b: LatLng? = null
    @JvmField var c: Double = 0.0
    @JvmField var e: Int = 0
}

/** A circle on the map; [a] is its delegate. */
class c_2(@JvmField val a: Delegate) {
    class Delegate(val id: String, val center: LatLng?, val radius: Double, val color: Int, private val map: mf.b_2.Delegate) {
        /** The radius in metres. */
        fun a(): Double = radius

        /** The id. */
        fun e(): String = id

        /** Removes the circle from the map. */
        fun f() {
            map.circles.remove(id)
        }
    }
}

/** Polygon options: outline [b], holes [c], stroke width [d], fill colour [f]. */
class j_2 {
    @JvmField val b: ArrayList<LatLng> = ArrayList()
    @JvmField val c: ArrayList<List<LatLng>> = ArrayList()
    @JvmField var d: Float = 10f
    @JvmField var f: Int = 0
}

/** A polygon on the map; [a] is its delegate. */
class i_2(@JvmField val a: Delegate) {
    class Delegate(val points: List<LatLng>, val holes: List<List<LatLng>>, val strokeWidth: Float, val fillColor: Int, private val map: mf.b_2.Delegate) {
        /** Removes the polygon from the map. */
        fun v() {
            map.polygons.remove(this)
        }
    }
}

/** Marker options: icon [e] and the position set by v(). */
class g {
    @JvmField var e: Bitmap? = null
    var position: LatLng? = null
        private set

    fun v(latLng: LatLng): g {
        position = latLng
        return this
    }
}

/** Map style options: the style JSON [a]. */
class e_2(@JvmField val a: String)
