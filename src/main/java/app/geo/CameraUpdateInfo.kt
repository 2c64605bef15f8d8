package app.geo

import com.app.tgtg.model.remote.item.LatLngInfo

/** A camera move: to [target], or (with a non-zero [height]) to fit [bounds] in [width] x [height]. */
data class CameraUpdateInfo(
    val target: LatLngInfo?,
    val bounds: LatLngBounds2? = null,
    val width: Int? = null,
    val height: Int? = null
)
