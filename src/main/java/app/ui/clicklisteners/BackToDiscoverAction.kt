/*
 * Invoked as a no-argument function, it navigates from the payment fragment's activity to the
 * discover destination with newTask set.
 */
package app.ui.clicklisteners

import app.util.NavigationBuilder
import payment.EmbeddedPaymentFragment

class BackToDiscoverAction(
    private val fragment: EmbeddedPaymentFragment,
) : () -> Unit {
    override fun invoke() {
        val navigation = NavigationBuilder(fragment.requireActivity())
        navigation.setDestination(NavigationBuilder.Destination.DISCOVER)
        navigation.newTask = true
        navigation.start()
    }
}
