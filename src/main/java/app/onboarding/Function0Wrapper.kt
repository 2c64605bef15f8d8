package app.onboarding

import app.main.callbacks.NavigatorDismissAction

/**
 * Adapts the dismiss action to Function0<Unit>; each invoke runs it once.
 */
class Function0Wrapper(private val action: NavigatorDismissAction<Unit>) : Function0<Unit> {

    override operator fun invoke() {
        action()
    }
}
