package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.util.Consumer

/**
 * An animator listener that runs an end action when the animation ends and a cancel action when it
 * is cancelled.
 */
class AnimationEndListener(
    var onAnimationEnd: ((Animator) -> Unit)? = null,
) : AnimatorListenerAdapter() {

    /** Runs [onAnimationEnd] through a consumer's accept. */
    constructor(onAnimationEnd: Consumer<in Animator>) : this(endActionOf(onAnimationEnd) as ((Animator) -> Unit)?)

    /** Runs when the animation is cancelled; the end action still follows, as for every end. */
    var onAnimationCancel: ((Animator) -> Unit)? = null

    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationCancel?.invoke(animation)
    }

    private companion object {
        /** The end action that hands the animator to [consumer] (nullable, so it picks the primary constructor). */
        fun endActionOf(consumer: Consumer<in Animator>): (Animator) -> Unit = { consumer.accept(it) }
    }
}
