/*
 * Dispatches on kind, unchecking-casting target, payload and the accepted value, the same way
 * UiActionCallback does. Kind 0 reveals a page description. Kinds 1 and 2 run the intro fade and
 * scale animations, then chain into UiActionCallback of the same kind once scaling ends. Kind 3
 * forwards a store to the adapter's menu listener. Every other kind registers a layout listener on
 * a feedback dialog's root.
 */
package app.ui.order

import android.animation.Animator
import app.dialogs.DelayedLayoutListener
import app.dialogs.FeedbackBottomSheetDialog
import app.util.AnimationEndListener
import callback.ValueListener
import com.app.tgtg.model.remote.item.StoreInformation
import databinding.PageBinding
import intro.IntroScreen
import introalt.IntroScreenAlt
import app.discover.subitems.SubItemAdapter
import app.discover.adapter.DiscoverAdapter

// Runs one of several callbacks, chosen by [kind], on [target] with [payload].
class UiCallback(private val target: Any, private val kind: Int, private val payload: Any) :
    ValueListener<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kind 0: the payload is the description text, set first and then faded in.
            0 -> with(target as PageBinding) {
                val text = payload as String
                val animator = value as Animator
                descriptionTextView.text = text
                descriptionTextView.animate().alpha(1f)
            }
            1 -> with(target as IntroScreen) {
                val listener = payload as AnimationEndListener
                val animator = value as Animator

                // Three views fade in over 800 ms after 800 ms. The animation is capped at half
                // progress. expandView fades over 200 ms after 200 ms, then scales to full width
                // over 400 ms.
                binding.firstFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.secondFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.thirdFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.animationView.setMaxProgress(0.5f)
                val endListener = AnimationEndListener()
                binding.expandView.animate().alpha(1f).setDuration(200).setStartDelay(200).start()
                val scaleAnimator = binding.expandView.animate().scaleX(1f).setDuration(400)
                // The new listener is its own payload, so UiActionCallback can detach it from the
                // scale animator that fires it.
                endListener.onAnimationEnd = UiActionCallback(this, 1, endListener)
                scaleAnimator.setListener(endListener).start()
                // Detaches the listener that triggered this step.
                animator.removeListener(listener)
            }
            2 -> with(target as IntroScreenAlt) {
                val listener = payload as AnimationEndListener
                val animator = value as Animator

                binding.firstFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.secondFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.thirdFadeView.animate().alpha(1f).setDuration(800).setStartDelay(800).start()
                binding.animationView.setMaxProgress(0.5f)
                val endListener = AnimationEndListener()
                binding.expandView.animate().alpha(1f).setDuration(200).setStartDelay(200).start()
                val scaleAnimator = binding.expandView.animate().scaleX(1f).setDuration(400)
                endListener.onAnimationEnd = UiActionCallback(this, 2, endListener)
                scaleAnimator.setListener(endListener).start()
                animator.removeListener(listener)
            }
            // Kind 3: the value may be null. The menu listener runs only when both it and the
            // store information are non-null.
            3 -> (target as DiscoverAdapter).run {
                val adapter = payload as SubItemAdapter
                val storeInformation = value as StoreInformation?
                menuListener?.takeIf { storeInformation != null }?.invoke(storeInformation!!, adapter)
            }
            else -> (target as FeedbackBottomSheetDialog).run {
                // Unchecked cast of the payload to a no-argument function.
                val onEnd = payload as () -> Unit
                val animator = value as Animator

                // Registered on the dialog root's observer with the root, the dialog and the end
                // action.
                with(binding.root) { viewTreeObserver.addOnGlobalLayoutListener(
                    DelayedLayoutListener(this, this@run, onEnd)) }
            }
        }
    }
}
