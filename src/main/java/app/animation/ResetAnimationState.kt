/*
 * Resets both fields of an AnimationValues to zero when invoked as a function.
 */
package app.animation

import app.transition.AnimationValues

object ResetAnimationState : (AnimationValues) -> Unit {
    override fun invoke(animationValues: AnimationValues) {
        animationValues.first = 0
        animationValues.second = 0
    }
}
