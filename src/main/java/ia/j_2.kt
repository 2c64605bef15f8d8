package ia

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface j_2 {
    fun h()
}
