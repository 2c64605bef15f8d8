package z7

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface p_2 {
    fun C()
}
