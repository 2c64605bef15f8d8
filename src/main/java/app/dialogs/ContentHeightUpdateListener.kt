package app.dialogs

import android.animation.ValueAnimator

/**
 * Sets a sheet's content height to each value of an Int animation; type 2 is the feedback sheet
 * growing to show its review pane.
 */
class ContentHeightUpdateListener(private val target: Any, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            else -> {
                val root = (target as FeedbackBottomSheetDialog).binding.root
                root.layoutParams.height = animation.animatedValue as Int
                root.requestLayout()
            }
        }
    }
}
