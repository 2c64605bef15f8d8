package z8

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface k_2 {
    fun x()
}
