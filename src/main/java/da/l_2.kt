package da

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface l_2 {
    fun r()
}
