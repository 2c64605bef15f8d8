/*
 * Responds to a rating card's callbacks. After a successful review prompt it launches the in-app
 * review flow with the card's stored review info. On a submit state change it either fades the
 * submit button out or makes the options and the button usable again. It keeps no state of its own
 * except the context.
 */
package app.ui.order

import android.app.Activity
import android.content.Context
import android.widget.Button
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import androidx.fragment.app.FadeEndAction
import app.util.AnimationEndListener

class ReviewPromptListener(val card: RatingCard, activity: OrderActivity) : RatingCard.Listener {
    override fun onReviewPrompt(success: Boolean) {
        if (success) {
            // Nothing is launched if reviewInfo is null.
            card.reviewInfo?.let { card.manager.launchReviewFlow(card.context as Activity, it) }
        }
    }

    /**
     * While loading, a successful submit may show the explainer, then the submit button fades over
     * 500 ms and FadeEndAction(3, card) runs at the end.
     */
    override fun onSubmitStateChanged(loading: Boolean, success: Boolean) {
        if (loading) {
            if (success) {
                // The card's order must be set before a successful submit reaches this line, or !!
                // throws.
                if (card.order!!.canShowBestBeforeExplainer) {
                    RatingCard.showBestBeforeExplainer(card, context)
                }
            }
            (card.findCachedView(R.id.btnSubmit) as Button).animate().alpha(0f).setDuration(500L)
                .setListener(AnimationEndListener().apply {
                    onAnimationEnd = FadeEndAction(3, card)
                })
        } else {
            // Every selectable option and the submit button become usable again, so the user can
            // submit once more.
            card.selectableViews.forEach { it.isClickable = true }
            (card.findCachedView(R.id.btnSubmit) as Button).isEnabled = true
        }
    }

    /**
     * The activity is kept as a Context for showBestBeforeExplainer.
     */
    val context: Context = activity
}
