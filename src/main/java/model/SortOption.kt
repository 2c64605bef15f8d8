package model

import com.app.tgtg.R
import kotlinx.serialization.Serializable

/**
 * The order of search results; [titleRes] is the label shown in the search header and sort sheet.
 */
@Serializable
enum class SortOption(val titleRes: Int) {
    RELEVANCE(R.string.sort_by_relevance),
    DISTANCE(R.string.sort_by_distance),
    PICKUP_TIME(R.string.sort_by_pickup_time)
}
