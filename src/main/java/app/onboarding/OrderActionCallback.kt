package app.onboarding

import app.main.callbacks.OrderStateChangedAction

/**
 * Lets the action be passed where a () -> Unit is expected; each invoke runs it once.
 */
class OrderActionCallback(private val action: OrderStateChangedAction) : () -> Unit {
    override fun invoke() {
        action()
    }
}
