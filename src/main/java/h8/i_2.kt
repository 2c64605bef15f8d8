package h8

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface i_2 {
    fun v()
}
