package app.onboarding

import app.main.callbacks.NavigatorDismissAction

/**
 * Adapts the dismiss action to () -> Unit; each invoke runs it once.
 */
class DismissActionCallback(private val action: NavigatorDismissAction<Unit>) : () -> Unit {

    override operator fun invoke() {
        action()
    }
}
