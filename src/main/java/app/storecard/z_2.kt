package app.storecard

/**
 * One of the view component's injectors, for a screen with nothing to inject.
 */
interface z_2 {
    fun i()
}
