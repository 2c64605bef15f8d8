/*
 * Passes the dialog's selectedService to its updateSelection under "service".
 */
package app.dialogs

internal class ServiceSelectionAction(private val owner: OrderRatingDialog) : () -> Unit {
    override fun invoke() {
        val service = this.owner.selectedService
        this.owner.updateSelection("service", service)
    }
}
