package orderscreen

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import com.app.tgtg.activities.orderview.OrderActivity

/**
 * Confirm button of the "who is collecting" popup of a charity order: a blank name shows the
 * error; a name is kept as the collector sent with the redeem, and the collection starts.
 */
class ConfirmNameAction(
    private val nameInput: EditText,
    private val errorView: View,
    private val activity: OrderActivity,
    private val popupWindow: PopupWindow
) : (View) -> Unit {

    override fun invoke(view: View) {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) {
            errorView.visibility = View.VISIBLE
            return
        }
        activity.viewModel.redeemToken = name
        popupWindow.dismiss()
        activity.collectOrder()
    }
}
