/*
 * Runs one of two unrelated jobs chosen by kind: kind 0 pads the content layout, and any other
 * kind fades out the fading view and then removes it from layout.
 */
package app.orderview.support

import android.view.View
import com.app.tgtg.activities.orderview.OrderActivity
import util.dpToPx
import app.util.AnimationEndListener

class OrderActivityPaddingTask(
    private val activity: OrderActivity,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                // Adds 16 dp on the left and right, no top padding, and the activity's sheetStartY
                // as the bottom padding.
                activity.binding.contentLayout.setPadding(
                    dpToPx(16),
                    0,
                    dpToPx(16),
                    activity.sheetStartY
                )
                return
            }
            else -> {
                activity.binding.fadingView.animate().alpha(0f).setDuration(150)
                    .setListener(AnimationEndListener().apply {
                        // GONE is set only after the 150 ms fade ends, so the view keeps its place
                        // in layout while it fades.
                        onAnimationEnd = { activity.binding.fadingView.visibility = View.GONE }
                    }).start()
                return
            }
        }
    }
}
