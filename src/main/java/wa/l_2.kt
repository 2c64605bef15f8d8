package wa

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface l_2 {
    fun n()
}
