package ea

/**
 * One of the activity component's injectors, for a screen with nothing to inject.
 */
interface t_2 {
    fun q()
}
