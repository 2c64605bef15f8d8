package la

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface g {
    fun E()
}
