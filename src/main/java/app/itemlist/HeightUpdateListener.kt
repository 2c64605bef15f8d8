/*
 * Runs on every animation frame: it writes the animator's current value into the container's
 * layout-params height and requests layout so the new height is applied.
 */
package app.itemlist

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView

// Applies the animated value as the height of the module's container.
class HeightUpdateListener(private val moduleView: SoldOutStateModuleView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val layoutParams: ViewGroup.LayoutParams = moduleView.binding.container.layoutParams
        // animatedValue is cast to Int, so this listener only works with an integer animator such
        // as ValueAnimator.ofInt.
        layoutParams.height = animator.animatedValue as Int
        moduleView.binding.container.requestLayout()
    }
}
