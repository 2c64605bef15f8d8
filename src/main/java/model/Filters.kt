package model

import kotlinx.serialization.Serializable

/**
 * The user's search filters, sent with item searches; cleared filters keep only [preservedValue],
 * the search text.
 */
@Serializable
data class Filters(
    val hideSoldOut: Boolean = false,
    val categories: List<String> = emptyList(),
    val sortOption: SortOption = SortOption.RELEVANCE,
    var preservedValue: String = "",
) {
    /** The text the user searches for; the value kept when the filters are cleared. */
    var searchText: String
        get() = preservedValue
        set(value) {
            preservedValue = value
        }

    /** True when a search text is set. */
    fun hasSearchFilter(): Boolean = searchText.isNotBlank()

    /** True when the user narrowed the items with a filter (sold out hidden or categories chosen). */
    fun hasFilters(): Boolean = hideSoldOut || categories.isNotEmpty()

    /** A search narrowed by the user's own filters: changing them may give results. */
    fun isUserSearch(): Boolean = hasFilters()

    /** A search by a store's name alone: only leaving the search gives other results. */
    fun isMerchantSearch(): Boolean = hasSearchFilter() && !hasFilters()
}
