package app.discover.components

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface a_2 {
    fun g()
}
