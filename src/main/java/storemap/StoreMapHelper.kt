package storemap

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.geo.CameraUpdateInfo
import app.map.MapController
import app.map.MapReadyCallbackAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import mf.MapView

/**
 * The small map of the store page: a map view in the page's map container, showing the store as a
 * marker with the camera on it. [mapViewAdapter] passes the page's lifecycle on to the map view.
 */
class StoreMapHelper(activity: StoreViewActivity, state: Bundle?) {

    /** Passes lifecycle calls to the map view. */
    class MapViewAdapter(private val mapView: MapView) {
        fun resume() = mapView.onResume()
        fun pause() = mapView.onPause()
        fun destroy() = mapView.onDestroy()
        fun onLowMemory() = mapView.onLowMemory()
        fun saveInstanceState(out: Bundle) = mapView.onSaveInstanceState(out)
    }

    private val context = activity
    val mapView = MapView(activity)
    val mapViewAdapter = MapViewAdapter(mapView)
    var map: MapController? = null
        private set
    private var pendingStore: StoreInformation? = null

    init {
        activity.findViewById<FrameLayout>(R.id.storeMapContainer).addView(mapView)
        mapView.onCreate(state)
        mapView.getMapAsync(MapReadyCallbackAdapter { controller ->
            map = controller
            controller.configureMapToolbar()
            controller.configureCompass()
            controller.configureZoomControls()
            controller.applyMapStyle(context)
            pendingStore?.let(::showStore)
        })
    }

    /** Puts the store's marker on the map and the camera on the store. */
    fun showStore(store: StoreInformation) {
        val controller = map
        if (controller == null) {
            pendingStore = store
            return
        }
        pendingStore = null
        val location = store.store_location ?: return
        controller.clear()
        val icon = ContextCompat.getDrawable(context, R.drawable.store_map_marker) ?: return
        controller.addMarker(location, icon)
        controller.moveCamera(CameraUpdateInfo(location), STORE_ZOOM, 0)
    }

    private companion object {
        /** The zoom of the store's street. */
        const val STORE_ZOOM = 15f
    }
}
