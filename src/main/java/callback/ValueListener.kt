package callback

/**
 * Receives one value, such as the animator of an animation that ended; as a function of one
 * argument it can be handed wherever an end action is expected.
 */
interface ValueListener<T> : (T) -> Unit {

    fun accept(value: T)

    override fun invoke(value: T) = accept(value)
}
