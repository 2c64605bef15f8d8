package app.map

import mf.b_2
import mf.d_2

/**
 * Invokes the provided [callback] when the map is ready.
 */
class MapReadyCallbackAdapter(private val callback: (MapController) -> Unit) : d_2 {
    /**
     * A new MapController is built on every call, so each one registers its own ZoomUpdater in
     * init.
     */
    override fun a(map: b_2) {
        callback(MapController(map))
    }
}
