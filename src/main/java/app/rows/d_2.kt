package app.rows

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface d_2 {
    fun M()
}
