// Stand-in for the map renderer's map view, which needs Google Play services and a GPU: a plain
// view that owns one in-memory map (mf.b_2), hands it to getMapAsync callbacks, keeps its
// viewport size in step with its own and draws nothing. Lifecycle calls are accepted and recorded.
package mf

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

/** A map view holding one in-memory map. */
class MapView(context: Context) : FrameLayout(context) {
    val map = b_2()
    var resumed = false
        private set
    var destroyed = false
        private set

    fun onCreate(state: Bundle?) {
        state?.getBundle(STATE_KEY)?.let {
            map.a.target = com.google.android.gms.maps.model.LatLng(it.getDouble("lat"), it.getDouble("lng"))
            map.a.zoom = it.getFloat("zoom", map.a.zoom)
        }
    }

    /** Hands the map to [callback] on the main thread. */
    fun getMapAsync(callback: d_2) {
        post { if (!destroyed) callback.a(map) }
    }

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }

    fun onDestroy() {
        destroyed = true
    }

    fun onLowMemory() = Unit

    fun onSaveInstanceState(out: Bundle) {
        out.putBundle(STATE_KEY, Bundle().apply {
            putDouble("lat", map.a.target.latitude)
            putDouble("lng", map.a.target.longitude)
            putFloat("zoom", map.a.zoom)
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            map.a.width = w
            map.a.height = h
        }
    }

    private companion object {
        const val STATE_KEY = "MapViewBundleKey"
    }
}
