package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.util.Consumer

/**
 * An animator listener that runs an end action when the animation ends and a cancel action when it
 * is cancelled. The end action is one value, reached under the names its callers use:
 * [onAnimationEnd], [onEnd], [callback] and [endAction].
 */
class AnimationEndListener(
    var onAnimationEnd: ((Animator) -> Unit)? = null,
) : AnimatorListenerAdapter() {

    /** Runs [onAnimationEnd] through a consumer's accept. */
    constructor(onAnimationEnd: Consumer<in Animator>) : this(endActionOf(onAnimationEnd) as ((Animator) -> Unit)?)

    /** The end action, the same value as [onAnimationEnd]. */
    var onEnd: ((Animator) -> Unit)?
        get() = onAnimationEnd
        set(value) {
            onAnimationEnd = value
        }

    /** The end action, the same value as [onAnimationEnd]. */
    var callback: ((Animator) -> Unit)?
        get() = onAnimationEnd
        set(value) {
            onAnimationEnd = value
        }

    /** The end action, the same value as [onAnimationEnd]. */
    var endAction: ((Animator) -> Unit)?
        get() = onAnimationEnd
        set(value) {
            onAnimationEnd = value
        }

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
