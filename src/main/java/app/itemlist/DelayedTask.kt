/*
 * For kind 0 it animates a sold-out module's container height by 62 dp, down when shrink is set
 * and up otherwise. HeightUpdateListener applies each frame's value, and HeightAnimatorListener
 * receives the same shrink flag.
 */
package app.itemlist

import android.animation.ValueAnimator
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import app.util.ViewUtils

// Runs the deferred task selected by kind.
class DelayedTask(private val shrink: Boolean, private val kind: Int, private val target: Any) : Runnable {
    /**
     * Kind 0 animates the module's container height; other kinds do nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val m = target as SoldOutStateModuleView
                m.binding.root.requestLayout()
                val height = m.binding.container.height
                val animator = ValueAnimator.ofInt(
                    height,
                    if (shrink) m.binding.container.height - ViewUtils.dpToPx(62) else m.binding.container.height + ViewUtils.dpToPx(62)
                )
                animator.addUpdateListener(HeightUpdateListener(m))
                animator.addListener(HeightAnimatorListener(m, shrink))
                // Shrinking waits 250 ms before it starts and growing waits 100 ms; both then run
                // for 250 ms.
                animator.startDelay = if (shrink) 250L else 100L
                animator.duration = 250L
                animator.start()
            }
        }
    }
}
