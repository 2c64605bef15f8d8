/*
 * On click, disables the address edit fragment's overview button and tells the parent fragment
 * that the order overview was clicked.
 */
package app.dialogs

import android.view.View

class OrderOverviewClickHandler(val fragment: AddressEditFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val fragmentAddressEditBinding = this.fragment.binding
        val root = fragmentAddressEditBinding.overviewButton.root

        // With both flags off, a second tap cannot repeat the call.
        root.isClickable = false
        root.isEnabled = false

        // The parent fragment must implement OrderOverviewListener, or the cast throws.
        val parentFragment = this.fragment.parentFragment
        (parentFragment as AddressEditFragment.OrderOverviewListener).onOrderOverviewClicked()
    }
}
