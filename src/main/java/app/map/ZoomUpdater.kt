package app.map

import mf.b_2

/**
 * Updates the controller's zoom level.
 */
class ZoomUpdater(private val owner: MapController) : b_2.c_2 {
    /**
     * Refreshes the cached zoom that currentZoom returns when it is called off the main looper.
     */
    override fun a() {
        owner.zoom = owner.map.a().c
    }
}
