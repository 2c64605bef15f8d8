package ja

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface h_2 {
    fun B()
}
