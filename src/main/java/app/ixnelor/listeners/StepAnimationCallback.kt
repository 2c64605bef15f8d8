package app.ixnelor.listeners

import android.animation.Animator

/**
 * Cancel action of a step's rise: the cancelled animator is run to its end, so the view still
 * settles where the rise would have left it.
 */
class StepAnimationCallback : (Animator) -> Unit {
    override fun invoke(animator: Animator) {
        animator.end()
    }
}
