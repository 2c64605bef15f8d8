/*
 * Acts according to type. Type 0 ends an activity step by clearing isAnimating and setting
 * currentStep to index. Any other type treats target as a LocationSheet and index as a target
 * height, animating from the current peek height to it over 200 ms.
 */
package app.ixnelor.listeners

import android.animation.ValueAnimator
import android.view.KeyEvent
import app.location.LocationSheet
import app.location.SheetHeightUpdateListener
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

@Suppress("UNCHECKED_CAST")
class SheetAnimationAction(
    val target: KeyEvent.Callback,
    val index: Int,
    val type: Int,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                val activity = target as HowDoesItWorkActivity

                activity.isAnimating = false
                activity.currentStep = index
            }

            else -> {
                val locationSheet = target as LocationSheet

                // Starts from the sheet's peek height. sheetBehavior must be non-null here, or !!
                // throws.
                val animationToY = ValueAnimator.ofInt(locationSheet.bottomSheetBehavior!!.peekHeight, index)

                animationToY.addUpdateListener(
                    SheetHeightUpdateListener(
                        locationSheet,
                        0,
                    ),
                )
                // ValueAnimator interpolates ints; for example, from a peek height of 300 to an
                // index of 600 it emits values from 300 up to 600 within 200 ms, each passed to
                // SheetHeightUpdateListener.
                animationToY.setDuration(200).start()
            }
        }
    }
}
