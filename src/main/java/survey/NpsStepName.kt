package survey

/** The name of an NPS survey step as analytics reports it. */
fun npsStepName(step: Int): String = when (step) {
    0 -> "Score"
    1 -> "Comment"
    else -> "Done"
}
