package app.ui.anim

import android.animation.ValueAnimator

/**
 * Applies the animated value as the container's bottom padding, keeping its current
 * left and right padding and the given top padding.
 */
class PaddingUpdateListener(
    private val holder: BindingHolder,
    private val paddingTop: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The animator must yield Int values, as ValueAnimator.ofInt does; any other type fails the
     * cast.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The binding must stay non-null for every frame, since each update reads it again.
        holder.binding!!.container.setPadding(
            holder.binding!!.container.paddingLeft,
            paddingTop,
            holder.binding!!.container.paddingRight,
            animator.animatedValue as Int
        )
    }
}
