/*
 * Serves two hosts as a layout listener, chosen by type. Type 0 treats target as the how-it-works
 * activity and forwards the pass to it. Any other type treats target as a LocationSheet: while a
 * peek-height update is pending, it sets the bottom sheet's peek height just below whichever
 * location button is showing.
 */
package app.ixnelor.listeners

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import app.location.LocationSheet
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

@Suppress("UNCHECKED_CAST")
class KeyboardButtonListener(
    val target: KeyEvent.Callback,
    val type: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // A type that does not match the target's real class fails its cast with a
        // ClassCastException.
        when (type) {
            0 -> {
                val activity = target as HowDoesItWorkActivity
                activity.onScrollOrLayoutChanged()
            }

            else -> {
                val locationSheet = target as LocationSheet

                if (locationSheet.isPeekHeightPending) {
                    // Clearing the flag first means later layout passes leave the peek height
                    // alone until the flag is set true again; a null bottomSheetBehavior still
                    // consumes it.
                    locationSheet.isPeekHeightPending = false

                    locationSheet.apply {
                        if ((findCachedViewById(R.id.btnUseMarkedLocation) as Button).visibility == View.GONE) {
                            bottomSheetBehavior?.apply {
                                val newScrollPosition = (findCachedViewById(R.id.tvUseCurrentLocationBtn) as Button).bottom
                                // For example, if the current-location button's bottom is 400 px,
                                // the peek height becomes dpToPx(12) + 400.
                                peekHeight = ViewUtils.dpToPx(12) + newScrollPosition
                            }
                        } else {
                            bottomSheetBehavior?.apply {
                                val newScrollPosition = (findCachedViewById(R.id.btnUseMarkedLocation) as Button).bottom
                                peekHeight = ViewUtils.dpToPx(12) + newScrollPosition
                            }
                        }
                    }
                }
            }
        }
    }
}
