package listeners

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity

/**
 * Puts a loaded animation on its screen and plays it; type 2 is the e-mail explanation's letter.
 */
class CompositionListener(private val target: Any, private val type: Int) : LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition) {
        when (type) {
            else -> (target as EmailExplanationActivity).binding.animationView.apply {
                setComposition(composition)
                playAnimation()
            }
        }
    }
}
