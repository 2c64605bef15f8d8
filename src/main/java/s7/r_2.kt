package s7

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface r_2 {
    fun d()
}
