package app.discover

/**
 * The steps of the Discover onboarding tour, in the tour's order; [value] is what is stored.
 */
enum class DiscoverStep(val value: Int) {
    STEP_INIT_ZERO(0),
    STEP_ONE(1),
    STEP_TWO(2),
    STEP_THREE(3),
    STEP_FOUR(4),
    STEP_FIVE_SEEN(5)
}
