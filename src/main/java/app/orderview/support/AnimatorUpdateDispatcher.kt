/*
 * Routes each ValueAnimator frame to one of two targets, picked by kind.
 */
package app.orderview.support

import android.animation.ValueAnimator
import app.animation.ScaleEffect
import com.app.tgtg.activities.orderview.OrderActivity

class AnimatorUpdateDispatcher(private val kind: Int, private val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kind 0 needs an OrderActivity target and Int frames; any other kind needs a ScaleEffect
        // and Float frames, or the casts throw.
        when (kind) {
            0 -> {
                val activity = target as OrderActivity
                activity.bottomSheetBehavior.peekHeight = animation.animatedValue as Int
            }
            else -> {
                val s = target as ScaleEffect
                val scale = animation.animatedValue as Float
                s.view.scaleX = scale
                s.view.scaleY = scale
            }
        }
    }
}
