/*
 * Runs when a list animation ends: kind 0 notifies the fragment's animation callback if one is
 * set, and any other kind posts that the list is no longer hidden.
 */
package app.jalrilin

import android.animation.Animator
import app.callback.ValueConsumer

class JalriLinHideConsumer(
  val fragment: FragmentJalriLin,
  val kind: Int
) : ValueConsumer<Any?> {

  override fun accept(animator: Any?) {
    when (kind) {
      0 -> {
        val animator = animator as Animator
        fragment.animationCallback?.onAnimationEvent()
      }

      else -> {
        val animator = animator as Animator
        fragment.viewModel.isListHidden.postValue(false)
      }
    }
  }
}
