/*
 * Switches the rating dialog's title to the service-rating text and resets every star in its stars
 * list to the deselected drawable.
 */
package app.dialogs

import com.app.tgtg.R

internal class RatingTitleAction(private val owner: OrderRatingDialog) : () -> Unit {
    override fun invoke() {
        this.owner.binding.title.text =
            this.owner.context.getString(R.string.order_rating_bottomsheet_title_service_rating)

        for (star in this.owner.stars) {
            star.setImageResource(R.drawable.star_deselected)
        }

    }
}
