package app.listeners

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Applies each animated Int to [params], chosen by [type], and lays [section] out again so the
 * change shows. Type 1: the value is the height in [params].
 */
class UpdateListener(
    private val params: ViewGroup.LayoutParams,
    private val type: Int,
    private val section: View,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            1 -> {
                params.height = animation.animatedValue as Int
                section.requestLayout()
            }
        }
    }
}
