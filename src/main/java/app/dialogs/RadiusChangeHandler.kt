package app.dialogs

import com.app.tgtg.customview.DiscoverLocationView

class RadiusChangeHandler(val locationView: DiscoverLocationView) : (Long) -> Unit {
    override fun invoke(radius: Long) {
        // The radius arrives as the raw bits of a double
        locationView.updateDistanceText(Double.fromBits(radius))
    }
}
