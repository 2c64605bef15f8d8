package app.dialogs

import android.animation.ValueAnimator
import android.view.View

/**
 * Applies the animator's float value to both axes, keeping the scaling uniform.
 */
class ScaleUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The cast requires an animator built with ofFloat.
            view.scaleX = animation.animatedValue as Float
            view.scaleY = animation.animatedValue as Float
        }
    }
