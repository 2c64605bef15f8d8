package contentscreen

/**
 * A screen with an action it runs once a posted delay is over (DeferredAction type 25).
 */
interface ContentScreen {
    fun onDelayedAction()
}
