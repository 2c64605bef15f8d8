package sa

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface h_2 {
    fun S()
}
