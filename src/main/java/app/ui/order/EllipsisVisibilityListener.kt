/*
 * Shows the label after a layout pass if the last line of the text view is ellipsized, checking
 * once per registration.
 */
package app.ui.order

import android.text.Layout
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

// Shows [ellipsisLabel] once [text] is laid out with its last line ellipsized.
class EllipsisVisibilityListener(private val anchor: TextView, private val text: TextView, private val ellipsisLabel: TextView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first, so only the first layout pass checks; removal goes through anchor's
        // observer, so it must be registered there.
        anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
        text.layout?.takeIf { it.lineCount > 0 }?.run {
            // The label is only ever shown here, never hidden.
            if (getEllipsisCount(lineCount - 1) > 0)
                ellipsisLabel.visibility = View.VISIBLE
        }
    }
}
