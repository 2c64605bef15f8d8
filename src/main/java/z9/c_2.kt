package z9

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface c_2 {
    fun N()
}
