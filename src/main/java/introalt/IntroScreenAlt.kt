package introalt

import android.view.View
import android.widget.EditText
import com.airbnb.lottie.LottieAnimationView

/**
 * The intro screen with two input fields, which become focusable once the intro has played
 * (UiCallback 2, UiActionCallback 2); its steps are those of intro.IntroScreen.
 */
class IntroScreenAlt(val binding: Binding) {

    /** The views the steps animate, and the two fields. */
    class Binding(
        val firstFadeView: View,
        val secondFadeView: View,
        val thirdFadeView: View,
        val animationView: LottieAnimationView,
        val expandView: View,
        val firstField: EditText,
        val secondField: EditText,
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
