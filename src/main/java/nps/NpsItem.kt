package nps

/**
 * An answer to the NPS survey of an order: the order, the survey [step] it was given at, the
 * score (0-10) and an optional comment.
 */
data class NpsItem(
    val orderId: String,
    val step: Int,
    val score: Int?,
    val comment: String? = null
)
