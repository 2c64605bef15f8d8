/*
 * Shows a map of stores with a list of their items below it. Once the map is ready it is
 * configured and the radius overlay is attached. At every camera stop the fragment saves the
 * visible bounds, redraws the radius and fetches items around the camera target. The results
 * become markers and fill viewModel.items, whose observer rebuilds the list adapter. The map
 * starts on the saved bounds when they span an area, else on the last known location. The fragment
 * forwards its lifecycle calls to MapView, and drops map, mapView and the view cache along with
 * the view.
 */
package app.jalrilin

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AuthService
import app.geo.LatLngBounds2
import app.itemlist.ItemAdapter
import app.map.LatLng2
import app.map.MapController
import app.map.MapReadyCallbackAdapter
import app.settings.AppSettings
import app.text.KeyFormatter
import app.util.ExperimentManager
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.browse.map.JalriLinOverlay
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.launch
import mf.MapView

/** The browse map's state: whether the item list under the map is hidden, and the stores shown. */
class JalriLinViewModel : ViewModel() {
    /**
     * While a pager animation is running, changes here do not touch the list's visibility.
     */
    val isListHidden = MutableLiveData(false)
    /**
     * Set by loadStores after each successful fetch. Every new value replaces the list's adapter
     * with a fresh one.
     */
    val items = MutableLiveData<List<Item>>()
}

/**
 * The browse map: the stores with items around the user's location as markers, the search radius
 * as a dashed circle over the map, and their items in a list. The map opens on the area the user
 * looked at last (saved as the _jalriLin* settings), else on the user's location.
 */
class FragmentJalriLin : Fragment() {

    /** Told when the list's hide animation ends. */
    fun interface AnimationCallback {
        fun onAnimationEvent()
    }

    /** Moves the map's camera. */
    class MapAdapter(private val map: () -> MapController?) {
        /**
         * Does nothing while the map is not ready or after the view is gone, because the lambda
         * reads the current map.
         */
        fun moveCameraTo(bounds: LatLngBounds2, width: Int?, height: Int?) {
            map()?.moveCameraToBounds(bounds, width, height)
        }
    }

    var experimentManager: ExperimentManager? = null
    val viewModel: JalriLinViewModel by viewModels()
    var animationCallback: AnimationCallback? = null
    /**
     * While true, isListHidden changes leave the list's visibility alone.
     */
    var isPagerAnimationRunning = false
    var map: MapController? = null
        private set
    /**
     * Reads map at each call rather than capturing it, so it always sees the current controller or
     * null.
     */
    val mapAdapter = MapAdapter { map }

    /** The user's last known location, once there is one. */
    var userLocation: Location? = null

    /** The map area the user looked at last, when one was saved. */
    var savedBounds: LatLngBounds2? = null

    private var mapView: MapView? = null
    /**
     * Cleared on view creation and destruction, so a new view never receives views cached from an
     * old one.
     */
    private val viewCache = HashMap<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_jalri_lin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCache.clear()
        val list = findCachedViewById(R.id.itemList) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel.items.observe(viewLifecycleOwner) { items -> list.adapter = ItemAdapter(ArrayList(items), null) }
        // A null value counts as not hidden, since only true hides the list.
        viewModel.isListHidden.observe(viewLifecycleOwner) { hidden -> if (!isPagerAnimationRunning) list.visibility = if (hidden == true) View.GONE else View.VISIBLE }
        findCachedViewById(R.id.btnMyLocation)?.setOnClickListener(JalriLinClickListener(0, this))

        // Read before the map exists, so onMapReady can choose the start point and whether to show
        // the my-location layer.
        userLocation = lastKnownLocation()
        val mapView = MapView(requireContext())
        this.mapView = mapView
        (findCachedViewById(R.id.mapContainer) as FrameLayout).addView(mapView)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(MapReadyCallbackAdapter(::onMapReady))
    }

    private fun onMapReady(controller: MapController) {
        map = controller
        controller.configureMapToolbar()
        controller.configureCompass()
        controller.configureRotateGestures()
        controller.configureTiltGestures()
        controller.configureZoomControls()
        controller.configureIndoorMaps()
        controller.configureIndoorLevelPicker()
        controller.configureMyLocationButton()
        controller.configureBuildings()
        controller.configureTraffic()
        controller.configureAllGestures()
        controller.applyMapStyle(requireContext())
        // A non-null location implies lastKnownLocation saw a granted location permission, because
        // it returns null otherwise.
        controller.setMyLocationEnabled(userLocation != null)
        val overlay = findCachedViewById(R.id.radiusOverlay) as JalriLinOverlay
        overlay.setMap(controller)
        overlay.setRadius(ViewUtils.searchRadius())
        overlay.setVisible(true)
        // This runs at every camera stop, including the first move below, so each pan or zoom
        // triggers a new store load.
        controller.setOnCameraIdleListener {
            saveBrowseBounds(controller.getVisibleBounds())
            overlay.updateRadius()
            loadStores(controller.getCameraTarget())
        }
        val saved = controller.getSavedBrowseBounds()
        // Equal corners give a zero-size area, which is not used. The map then centres on the
        // user, or stays where it is when no location is known.
        if (saved.northEast != saved.southWest) {
            savedBounds = saved
            mapAdapter.moveCameraTo(saved, null, null)
        } else {
            userLocation?.let { centerMapOn(LatLng2(it.latitude, it.longitude)) }
        }
    }

    /** Moves the camera to [target] at the zoom that shows the search radius. */
    fun centerMapOn(target: LatLng2) {
        // Does nothing before the map is ready.
        val controller = map ?: return
        // A circle of the radius gives the zoom that fits it; the dashed overlay draws the radius.
        val circle = controller.addCircle(target, ViewUtils.searchRadius() * 1000, ContextCompat.getColor(requireContext(), R.color.primary_30))
        // The circle exists only to measure the zoom and is removed again right away. For example,
        // a search radius of 5 gives a 5000 circle.
        val zoom = controller.getCircleZoom(circle)
        controller.removeCircle(circle)
        controller.animateCamera(target, zoom, {}, {})
    }

    /** The child view with [id], looked up once. */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /** Puts the stores with items within the search radius of [center] on the map. */
    private fun loadStores(center: LatLng2) {
        // Uses the shared AuthService, creating and storing one if none exists yet.
        val service = AuthService.instance?.apiService ?: AuthService().also { AuthService.instance = it }.apiService
        val location = LatLngInfo(center.latitude, center.longitude)
        viewLifecycleOwner.lifecycleScope.launch {
            // Any failure of the request gives null and ends the load, so the old markers and list
            // stay as they were.
            val items = runCatching {
                service.listItems(ListItemRequest(location = location, radius = ViewUtils.searchRadius())).items
            }.getOrNull() ?: return@launch
            // Checked after the request returns, because map may have been cleared while it was
            // waiting.
            val controller = map ?: return@launch
            // Old markers go only once new results have arrived.
            controller.clear()
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.store_map_marker) ?: return@launch
            // distinct drops pickup locations that are equal, so stores at the same location share
            // a single marker.
            items.mapNotNull { it.pickupLocation }.distinct().forEach { controller.addMarker(it, icon) }
            // lifecycleScope runs on the main dispatcher, so the value can be set directly.
            viewModel.items.value = items
        }
    }

    private fun saveBrowseBounds(bounds: LatLngBounds2) {
        fun key(suffix: String) = KeyFormatter.format(StringBuilder(), suffix)
        // Each coordinate is stored as the raw bits of its Double, so it reads back exactly.
        AppSettings.getUserSettings().edit()
            .putLong(key("_jalriLinNorthEastLat"), bounds.northEast.latitude.toBits())
            .putLong(key("_jalriLinNorthEastLng"), bounds.northEast.longitude.toBits())
            .putLong(key("_jalriLinSouthWestLat"), bounds.southWest.latitude.toBits())
            .putLong(key("_jalriLinSouthWestLng"), bounds.southWest.longitude.toBits())
            .apply()
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val context = requireContext()
        // Either the fine or the coarse permission is enough.
        val granted = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // Asks every enabled provider and keeps the newest fix by time. Returns null when no
        // provider has one.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // MapView gets its destroy call together with the fragment's view. map and the cache are
        // then dropped, so nothing from the old view is reused.
        mapView?.onDestroy()
        mapView = null
        map = null
        viewCache.clear()
    }
}
