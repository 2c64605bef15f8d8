/*
 * Binds checkout_view with all of its steps. The summary step holds the quantity and total, and
 * the payment step holds Google Pay, the preferred-method button and the card form. A further step
 * holds the method list, and there are loading and processing views. inflate builds the view
 * detached, attaches it on request and passes it to bind, which looks up every view by id and
 * throws naming the first one absent. Unlike most bindings here, its fields are plain vals, so
 * Java callers reach them through getters and not as fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import payment.PreferredPaymentButton

/** View binding of checkout_view, the checkout of an item. */
class CheckoutBinding(
    private val rootView: FrameLayout,
    val btnClose: ImageButton,
    val tvItemName: TextView,
    val tvStoreName: TextView,
    val stepSummary: LinearLayout,
    val btnMinus: Button,
    val tvQuantity: TextView,
    val btnPlus: Button,
    val maxAmountText: TextView,
    val tvTotalPrice: TextView,
    val iconLayout: LinearLayout,
    val btnShowMethods: Button,
    val stepPayment: LinearLayout,
    val tvPaymentTitle: TextView,
    val loadingView: View,
    val googlePayButton: GooglePayButton,
    val preferredBuyButton: PreferredPaymentButton,
    val cardForm: LinearLayout,
    val etCardNumber: EditText,
    val etExpiry: EditText,
    val etCvc: EditText,
    val methodInput: EditText,
    val btnPay: Button,
    val tvLegal: TextView,
    val stepMethods: LinearLayout,
    val methodList: LinearLayout,
    val btnBackToPayment: Button,
    val processingView: View
) : ViewBinding {

    /** The included Google Pay button. */
    class GooglePayButton(val root: View)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckoutBinding {
            val root = inflater.inflate(R.layout.checkout_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CheckoutBinding {
            // Throws a NullPointerException carrying the resource name of the id that returned
            // null.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the lookups run in constructor order and
            // the first absent id is the one reported. The Google Pay include is wrapped around
            // its root only, and none of its children are looked up.
            return CheckoutBinding(
                root as FrameLayout, find(R.id.btnClose), find(R.id.tvItemName), find(R.id.tvStoreName),
                find(R.id.stepSummary), find(R.id.btnMinus), find(R.id.tvQuantity), find(R.id.btnPlus),
                find(R.id.maxAmountText), find(R.id.tvTotalPrice), find(R.id.iconLayout), find(R.id.btnShowMethods),
                find(R.id.stepPayment), find(R.id.tvPaymentTitle), find(R.id.loadingView),
                GooglePayButton(find(R.id.googlePayButton)), find(R.id.preferredBuyButton), find(R.id.cardForm),
                find(R.id.etCardNumber), find(R.id.etExpiry), find(R.id.etCvc), find(R.id.methodInput),
                find(R.id.btnPay), find(R.id.tvLegal), find(R.id.stepMethods), find(R.id.methodList),
                find(R.id.btnBackToPayment), find(R.id.processingView)
            )
        }
    }
}
