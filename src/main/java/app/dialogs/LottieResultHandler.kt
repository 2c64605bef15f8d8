/*
 * Receives a loaded Lottie composition and shows it in one of two hosts picked by type: 0 means a
 * GenericErrorView, any other value a WaitForThirdPartyDialogFragment. The target must match the
 * type, or the cast throws ClassCastException.
 */
package app.dialogs

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.app.tgtg.customview.GenericErrorView

class LottieResultHandler(
    private val type: Int,
    private val target: Any
) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        when (type) {
            0 -> {
                val view = target as GenericErrorView
                val animationView: LottieAnimationView = view.binding.animationView
                // The animation view is shown only once a composition has arrived, then starts
                // from the beginning.
                animationView.visibility = View.VISIBLE
                animationView.setComposition(result)
                animationView.playAnimation()
            }
            else -> {
                val fragment = target as WaitForThirdPartyDialogFragment
                fragment.binding.animationView.setComposition(result)
                // The animation restarts on every pass, loops without end and sits at the halfway
                // point before resumeAnimation() is called.
                fragment.binding.animationView.repeatMode = LottieDrawable.RESTART
                fragment.binding.animationView.repeatCount = LottieDrawable.INFINITE
                fragment.binding.animationView.progress = 0.5f
                // resumeAnimation continues from the 0.5 progress just set, while playAnimation in
                // the type 0 branch starts from the beginning.
                fragment.binding.animationView.resumeAnimation()
            }
        }
    }
}
