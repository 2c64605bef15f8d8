package app.dialogs

import android.view.View
import clicks.SafeClickListener

/**
 * Disables the confirm button so it cannot be pressed twice, then notifies the parent fragment.
 */
class OrderOverviewClickListener(private val fragment: ManufactureOverviewFragment) :
    SafeClickListener(null) {
    override fun onClick(v: View) {
        super.onClick(v)
        fragment.binding.confirmButton.also {
            it.isClickable = false
            it.isEnabled = false
        }
        // The parent must implement OrderOverViewListener, or the cast throws.
        val parent = fragment.parentFragment
        (parent as ManufactureOverviewFragment.OrderOverViewListener).onOrderOverview()
    }
}
