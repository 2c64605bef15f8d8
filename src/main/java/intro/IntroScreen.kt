package intro

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * An intro screen's steps over its views: after the first half of [Binding.animationView] and the
 * widening of [Binding.expandView] (UiCallback 1, UiActionCallback 1), the rewards step lets the
 * expand view grow to full height and the transition step plays the animation to its end.
 */
class IntroScreen(val binding: Binding) {

    /** The views the steps animate. */
    class Binding(
        val firstFadeView: View,
        val secondFadeView: View,
        val thirdFadeView: View,
        val animationView: LottieAnimationView,
        val expandView: View,
    )

    /** Lifts the half-way cap and plays the animation on to its end. */
    fun playTransitionStepAnimation() {
        binding.animationView.setMaxProgress(1f)
        binding.animationView.resumeAnimation()
    }

    /** Grows the expand view to its full height. */
    fun playRewardsStepAnimation() {
        binding.expandView.animate().scaleY(1f).setDuration(400).start()
    }
}
