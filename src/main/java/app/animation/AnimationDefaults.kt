package app.animation

import app.collections.MapUtils

object AnimationDefaults {
    /**
     * Built once on first access to the object; every reader shares this single instance and its
     * maps.
     */
    val defaults = AppStartRepository(
        MapUtils.newMap(),
        MapUtils.newMap(),
        MapUtils.newMap(),
        MapUtils.newMap(),
        MapUtils.newMap()
    )
}
