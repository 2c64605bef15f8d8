/*
 * Serves as a layout listener in two modes. Type 0 forwards to the activity's
 * onScrollOrLayoutChanged. Otherwise it judges the soft keyboard on a LocationSheet from the
 * visible window frame, calling onKeyboardOpened or onKeyboardClosed only when isKeyboardOpen
 * changes.
 */
package app.ixnelor.listeners

import android.graphics.Rect
import android.view.KeyEvent
import android.view.ViewTreeObserver
import app.location.LocationSheet
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity

@Suppress("UNCHECKED_CAST")
class KeyboardLayoutListener(
    val target: KeyEvent.Callback,
    val type: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                val activity = target as HowDoesItWorkActivity
                activity.onScrollOrLayoutChanged()
            }

            else -> {
                val locationSheet = target as LocationSheet

                val rect = Rect()

                locationSheet.rootView.getWindowVisibleDisplayFrame(rect)

                val screenHeight = locationSheet.rootView.rootView.height

                val keypadHeight = screenHeight - rect.bottom

                // The keyboard counts as open when the hidden height is above 15% of the root
                // height. For example, a root height of 2000 with a visible bottom of 1200 hides
                // 800, which is above 300, so it is open; a bottom of 1900 hides only 100, so it
                // is closed.
                if (keypadHeight > screenHeight * 0.15) {
                    if (!locationSheet.isKeyboardOpen) {
                        locationSheet.onKeyboardOpened()
                        locationSheet.isKeyboardOpen = true
                    }
                } else {
                    if (locationSheet.isKeyboardOpen) {
                        locationSheet.onKeyboardClosed()
                        locationSheet.isKeyboardOpen = false
                    }
                }
            }
        }
    }
}
