package androidx.fragment.app

import android.animation.Animator
import android.view.View
import app.ui.order.RatingCard
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * End action of a fade: type 2 takes the faded swipe hint of the order screen out of the layout,
 * type 3 moves a rating card on from its faded submit button to the would-buy-again question.
 */
class FadeEndAction(private val type: Int, private val target: Any) : (Animator) -> Unit {

    override fun invoke(animator: Animator) {
        when (type) {
            2 -> (target as OrderActivity).binding.swipeHint.visibility = View.GONE
            else -> (target as RatingCard).showWouldBuyAgain()
        }
    }
}
