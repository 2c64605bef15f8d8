package app.browse

/**
 * One of the view component's injectors, for a screen with nothing to inject.
 */
interface s {
    fun b()
}
