package o9

/**
 * One of the fragment component's injectors, for a screen with nothing to inject.
 */
interface g {
    fun q()
}
