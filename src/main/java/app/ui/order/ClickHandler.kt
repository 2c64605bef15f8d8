/*
 * Handles clicks for five actions, and type selects which one runs. Types 0 and 1 style a rating
 * option as chosen and notify the rating card or the prompt that owns it. Type 2 opens a contact
 * option or a contact action. Type 3 passes an order to the adapter's listener. Any other type
 * toggles a reason in a dialog's selection.
 */
package app.ui.order

import android.view.View
import android.widget.TextView
import app.adapter.ListItem
import androidx.core.content.ContextCompat
import app.contactus.ContactActionItem
import app.contactus.ContactOptionItem
import app.dialogs.ReasonDialog
import app.dialogs.ReasonView
import orderlist.OrderListAdapter
import app.rating.RatingPromptView
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.Order

// type picks which of the bundled click actions runs on target and owner
class ClickHandler(val target: Any, val type: Int, val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val textView = target as TextView
                val card = owner as RatingCard
                textView.background = textView.context.getDrawable(R.drawable.round_corners_button_green)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.neutral_10))
                // Once styled, the option stops taking clicks, so a second tap cannot notify the
                // owner again.
                textView.isClickable = false
                card.onOptionSelected()
                // The card passes true here while the prompt passes false in the next branch; what
                // the flag means is decided by those classes.
                card.updateSubmitState(true)
            }
            1 -> {
                val textView = target as TextView
                val promptView = owner as RatingPromptView
                textView.background = textView.context.getDrawable(R.drawable.round_corners_button_green)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.neutral_10))
                textView.isClickable = false
                promptView.onOptionSelected()
                promptView.updateSubmitState(false)
            }
            2 -> {
                val item = target as ListItem
                val activity = owner as ContactUsActivity
                // A list item of any other kind is ignored.
                when (item) {
                    is ContactOptionItem -> activity.openOption(item)
                    is ContactActionItem -> activity.openAction(item)
                }
            }
            3 -> {
                val adapter = target as OrderListAdapter
                val order = owner as Order
                adapter.listener.onOrderSelected(order)
            }
            else -> {
                val reasonView = target as ReasonView
                val dialog = owner as ReasonDialog
                // The flag is toggled first and the selection is then synced to it. For example,
                // an unchecked reason becomes checked and its key is added. A second click
                // unchecks it and removes the key.
                reasonView.checked = !reasonView.checked
                if (reasonView.checked) {
                    dialog.selectedReasons().add(reasonView.reason.key)
                } else {
                    dialog.selectedReasons().remove(reasonView.reason.key)
                }
            }
        }
    }
}
