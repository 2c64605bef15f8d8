package app.ui.clicklisteners

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface s0_2 {
    fun e()
}
