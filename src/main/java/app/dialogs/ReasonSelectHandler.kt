/*
 * Handles a tap on a rating reason by checking only that option, enabling confirm, and storing its
 * reason according to target.
 */
package app.dialogs

import android.view.View

class ReasonSelectHandler(
    val items: ArrayList<ReasonOptionView>,
    val option: ReasonOptionView,
    val owner: OrderRatingDialog,
    val target: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        for (item in items) {
            item.setChecked(false)
        }
        option.setChecked(true)
        owner.binding.confirmButton.isEnabled = true
        // Any target other than "content" or "service" stores nothing.
        when (target) {
            "content" -> owner.contentReason = option.reason
            "service" -> owner.serviceReason = option.reason
        }
    }
}
