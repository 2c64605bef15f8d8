package r7

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface a_2 {
    fun l()
}
