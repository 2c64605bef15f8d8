/*
 * Scales a view uniformly on each animation frame by copying the animated Float into both scaleX
 * and scaleY. Every type takes the same path, and a value that is not a Float throws.
 */
package app.ui.order

import android.animation.ValueAnimator
import android.view.View

class ViewScaleAnimatorListener(val view: View, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                view.scaleX = animator.animatedValue as Float
                view.scaleY = animator.animatedValue as Float
            }
            else -> {
                view.scaleX = animator.animatedValue as Float
                view.scaleY = animator.animatedValue as Float
            }
        }
    }
}
