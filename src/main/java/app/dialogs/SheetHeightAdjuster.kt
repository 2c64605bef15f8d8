/*
 * Hides the given views, then checks whether the rating dialog's expanded height fits in the
 * usable window height. If it does not, it shrinks the content view.
 */
package app.dialogs

import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import app.util.ViewUtils

class SheetHeightAdjuster(
    val views: List<View>,
    val fragment: OrderRatingDialog
) : () -> Unit {
    override fun invoke() {
        ViewUtils.hideViews(this.views)

        val mainActivity = this.fragment
        val windowManager = mainActivity.hostActivity.windowManager
        val parentHeight: Int
        // On API 30 and above, the usable height is the window bounds minus the top and bottom
        // system bar insets. Older versions use the default display's pixel height, with no inset
        // subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val currentWindowMetrics = windowManager.getCurrentWindowMetrics()
            val boundsHeight =
                currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            parentHeight =
                (currentWindowMetrics.getBounds()
                    .height() - boundsHeight.top) - boundsHeight.bottom
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            parentHeight = displayMetrics.heightPixels
        }

        // Shrink the content so the expanded sheet still fits above the system bars
        val fragmentHeight: Int = mainActivity.expandedHeight
        if (parentHeight < fragmentHeight) {
            val binding = mainActivity.binding
            val layoutParams = binding.content.layoutParams
            // Example: a container of 900, an expanded height of 1200 and a window of 1000 give a
            // content height of 900 - 200 = 700.
            layoutParams.height = binding.container.height - (fragmentHeight - parentHeight)
            binding.content.layoutParams = layoutParams
        }
    }
}
