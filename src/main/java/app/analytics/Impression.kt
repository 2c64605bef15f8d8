package app.analytics

/**
 * One item the user saw: which item and store, where ([source], null on the details screen), how
 * ([type]), at which position of its list (-1 when not in a list), with the list's filler type, and
 * when (milliseconds since the epoch).
 */
data class Impression(
    val itemId: String,
    val storeId: String?,
    val source: ImpressionSource?,
    val type: ImpressionType,
    val position: Int,
    val filler: String?,
    val timestamp: Long,
)
