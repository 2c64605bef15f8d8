package animation

import android.animation.ValueAnimator
import android.view.View
import com.app.tgtg.R

/**
 * Applies each animated Int to a view of [target], chosen by [type]. Type 1: the value is the
 * height of the card view (R.id.cardView) inside [target].
 */
class UpdateListener(private val target: View, private val type: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            1 -> {
                val cardView = target.findViewById<View>(R.id.cardView) ?: return
                val params = cardView.layoutParams
                params.height = animation.animatedValue as Int
                cardView.layoutParams = params
            }
        }
    }
}
