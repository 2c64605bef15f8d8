/*
 * Applies each animation frame to a view, with type selecting how the animated value is used.
 * Types 0 and 1 set a card's height from an Int value and request layout so the new height takes
 * effect in the same frame. Any other type scales an image view uniformly from a Float value.
 */
package app.ui.order

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.rating.RatingPromptView
import com.app.tgtg.R

/**
 * type must match the view's real class and the animator's value type, or the casts throw on the
 * first frame.
 */
class CardAnimationListener(val view: View, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                view as RatingCard
                (view.findCachedView(R.id.cardView) as CardView).layoutParams.height = animator.animatedValue as Int
                (view.findCachedView(R.id.cardView) as CardView).requestLayout()
            }
            1 -> {
                view as RatingPromptView
                val binding = view.binding
                // Setting the layout params alone does not resize the card; requestLayout on the
                // next line triggers the re-measure.
                binding.card.layoutParams.height = animator.animatedValue as Int
                binding.card.requestLayout()
            }
            else -> {
                view as ImageView
                view.scaleX = animator.animatedValue as Float
                view.scaleY = animator.animatedValue as Float
            }
        }
    }
}
