package app.analytics

/** How the user saw an item: as a card in a list, or on its own details screen. */
enum class ImpressionType {
    LIST,
    DETAIL,
}
