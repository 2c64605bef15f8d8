package oa

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface v_2 {
    fun d()
}
