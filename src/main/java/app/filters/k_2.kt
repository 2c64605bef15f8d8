package app.filters

/**
 * One of the view component's injectors, for a screen with nothing to inject.
 */
interface k_2 {
    fun f()
}
