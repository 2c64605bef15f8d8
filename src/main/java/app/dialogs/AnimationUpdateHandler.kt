package app.dialogs

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View

/**
 * Type 0 scales the target View evenly with a Float value. Any other type treats the target as
 * OrderRatingDialog and sets its root height from an Int value.
 */
internal class AnimationUpdateHandler(
    val target: KeyEvent.Callback,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                //changes the heart icon size on the fly when animation is playing
                val view = target as View
                view.scaleX = (animation.animatedValue as Float)
                view.scaleY = (animation.animatedValue as Float)
            }
            else -> {
                // resizes the rating view while the animation is playing and reports the new height
                val owner = target as OrderRatingDialog
                val binding = owner.binding
                // Setting the height alone does not lay the view out again, so requestLayout
                // follows. The callback then gets the same height.
                binding.root.layoutParams.height = (animation.animatedValue as Int)
                binding.root.requestLayout()
                val height = animation.animatedValue as Int
                owner.sheetCallback.onHeightChanged(height)
            }
        }
    }

}
