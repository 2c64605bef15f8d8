package app.onboarding

import app.main.callbacks.OrderStateChangedAction

/**
 * Lets the action be passed where a Function0<Unit> is expected; each invoke runs it once.
 */
class Function0Adapter(private val action: OrderStateChangedAction) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
