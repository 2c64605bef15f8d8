/*
 * Runs once after the first layout pass. If the first or last child of the icon row is not fully
 * on screen, it rebuilds the row: one equally weighted PaymentOptionIconView per resource id, so
 * every icon fits in the row's width.
 */
package app.dialogs

import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class IconRowLayoutListener(
    private val container: LinearLayout,
    private val fragment: ManufactureOverviewFragment,
    private val iconResIds: HashSet<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first keeps later layout passes from rebuilding the row again.
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val metrics = DisplayMetrics()

        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val firstRect = Rect()
        val lastRect = Rect()
        val firstChild = fragment.binding.iconContainer.getChildAt(0)
        val iconContainer = fragment.binding.iconContainer
        val lastChild = iconContainer.getChildAt(iconContainer.childCount - 1)
        // getLocalVisibleRect returns false when a child is entirely clipped. If either end fails,
        // the row overflows.
        val fullyVisible = firstChild.getLocalVisibleRect(firstRect) && lastChild.getLocalVisibleRect(lastRect)
        if (!fullyVisible) {
            fragment.binding.iconContainer.removeAllViews()
            // Icons follow the HashSet's iteration order, which is not insertion order.
            for (resId in iconResIds) {
                val imageView = PaymentOptionIconView(resId, fragment.requireActivity())
                // A weight of 1 for each icon splits the row's space evenly among them.
                imageView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                )
                fragment.binding.iconContainer.addView(imageView)
            }
        }
    }
}
