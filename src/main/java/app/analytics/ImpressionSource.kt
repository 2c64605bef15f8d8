package app.analytics

/** The list in which the user saw an item. */
enum class ImpressionSource {
    DISCOVER,
    SEARCH_LIST,
    MANUFACTURER_LIST,
}
