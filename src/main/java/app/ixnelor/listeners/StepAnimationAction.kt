/*
 * Has two behaviours chosen by type, each casting first, second and listener differently. Type 0
 * fades two views to full opacity and lifts each by 10 dp over 300 ms, with the caller's listener
 * on the second view only. Other types style an order status text by state and fade in the new
 * description.
 */
package app.ixnelor.listeners

import android.animation.Animator
import android.view.View
import app.ui.order.OrderTopView.Binding
import app.util.AnimationEndListener
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.OrderState

class StepAnimationAction(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val listener: Any?,
) : androidx.core.util.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                val firstView = first as View
                val secondView = second as View
                val animationListener = listener as Animator.AnimatorListener

                // translationYBy is relative to the current offset, so calling this again lifts
                // each view a further 10 dp.
                firstView.animate()
                    .alpha(1f)
                    .translationYBy(-ViewUtils.dpToPx(10).toFloat())
                    .setDuration(300)
                    .setListener(
                        AnimationEndListener().apply {
                            // The first view's listener only sets onAnimationCancel, so the caller
                            // hears end events from the second view alone.
                            onAnimationCancel = StepAnimationCallback()
                        },
                    )
                secondView.animate()
                    .alpha(1f)
                    .translationYBy(-ViewUtils.dpToPx(10).toFloat())
                    .setDuration(300)
                    .setListener(animationListener)
            }

            else -> {
                val binding = first as Binding
                val state = second as OrderState?
                val descriptionText = listener as String

                // UNREDEEMED gets the red bold style; every other state, null included, gets black
                // bold.
                androidx.core.widget.TextViewCompat.setTextAppearance(
                    binding.statusText,
                    if (state == OrderState.UNREDEEMED) R.style.Body1_Bold_Red
                    else R.style.Body1_Bold_Black,
                )
                binding.statusText.text = descriptionText
                binding.statusText.animate().alpha(1f)
            }
        }
    }
}
