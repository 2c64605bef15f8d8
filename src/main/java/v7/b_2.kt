package v7

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface b_2 {
    fun h()
}
