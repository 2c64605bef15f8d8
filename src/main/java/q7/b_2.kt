package q7

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface b_2 {
    fun F()
}
