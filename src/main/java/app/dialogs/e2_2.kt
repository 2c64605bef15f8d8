package app.dialogs

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface e2_2 {
    fun j()
}
