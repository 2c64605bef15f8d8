/*
 * Runs once after layout. It caps the host's visible width at the limit, then animates from
 * itemsWidth to that width.
 */
package app.dialogs

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.ViewUtils
import kotlin.math.min

class ScrollLimitLayoutListener(
    private val limit: Int,
    private val view: CoordinatorLayout,
    private val host: OrderRatingDialog,
    private val items: List<View>?,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Keep the visible width within the given limit
        host.visibleWidth = min(
            host.itemsWidth + ViewUtils.totalItemWidth(items),
            limit
        )

        OrderRatingDialog.animateLayout(
            host,
            host.itemsWidth,
            host.visibleWidth,
            RatingTitleAction(
                host
            )
        )
    }
}
