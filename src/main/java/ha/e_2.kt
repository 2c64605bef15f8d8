package ha

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface e_2 {
    fun j()
}
