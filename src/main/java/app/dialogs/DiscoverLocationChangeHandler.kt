/*
 * Click handler that forwards any view click to the location view's onChangeLocation callback,
 * when one is set.
 */
package app.dialogs

import android.view.View
import com.app.tgtg.customview.DiscoverLocationView

class DiscoverLocationChangeHandler(
    val locationView: DiscoverLocationView
) : (View) -> Unit {
    override fun invoke(view: View) {
        locationView.onChangeLocation?.invoke()
    }
}
