/*
 * Takes a loaded Lottie composition and plays it once on the dotted-line view. When that playback
 * ends, it hands the primary view, the secondary view and the caller's listener to
 * StepAnimationAction type 0.
 */
package app.ixnelor.listeners

import android.animation.Animator
import android.view.View
import android.widget.TextView
import app.util.AnimationEndListener
import com.airbnb.lottie.LottieAnimationView

class DottedAnimationResultHandler(
    val dottedLineView: LottieAnimationView,
    val primaryView: View,
    secondaryView: TextView,
    animationListener: AnimationEndListener,
) : com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition> {

    val secondaryView: View = secondaryView
    val animationListener: Animator.AnimatorListener = animationListener

    override fun onResult(composition: com.airbnb.lottie.LottieComposition) {
        dottedLineView.setComposition(composition)
        // A repeat count of 0 means a single play, so the end callback fires once and the reveal
        // runs once.
        dottedLineView.repeatCount = 0
        dottedLineView.playAnimation()

        dottedLineView.addAnimatorListener(
            AnimationEndListener(
                onAnimationEnd = StepAnimationAction(
                    type = 0,
                    first = primaryView,
                    second = secondaryView,
                    listener = animationListener,
                ),
            ),
        )
    }
}
