package p9

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface m_2 {
    fun P()
}
