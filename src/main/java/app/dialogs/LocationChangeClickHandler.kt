package app.dialogs

import android.view.View
import com.app.tgtg.customview.DiscoverLocationView

class LocationChangeClickHandler(val locationView: DiscoverLocationView) : (View) -> Unit {
    override fun invoke(it: View) {
        // Does nothing when no location-change callback is set.
        locationView.onChangeLocation?.invoke()
    }
}
