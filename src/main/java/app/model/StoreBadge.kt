package app.model

import android.content.Context
import com.app.tgtg.R
import kotlinx.serialization.Serializable

/**
 * A badge a store earned, as the API names it ("SAVED_MEALS", "TOP_RATED"), and the figure it is
 * earned for.
 */
@Serializable
data class StoreBadge(
    val badge_name: String? = null,
    val value: Int = 0
) : java.io.Serializable {

    /** The string with a placeholder for the figure, e.g. "%s meals saved". */
    val title: Int
        get() = when (badge_name) {
            "TOP_RATED" -> R.string.store_badge_top_rated_title
            else -> R.string.store_badge_saved_meals_title
        }

    fun icon(): Int = when (badge_name) {
        "TOP_RATED" -> R.drawable.store_badge_top_rated
        else -> R.drawable.store_badge_saved_meals
    }

    fun label(context: Context): String = context.getString(
        when (badge_name) {
            "TOP_RATED" -> R.string.store_badge_top_rated_label
            else -> R.string.store_badge_saved_meals_label
        }
    )
}
