/*
 * Binds the popup's two buttons, icon, title and voucher text, each looked up by id, so a missing
 * view makes bind throw. inflate creates the layout and binds it in one step.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of fake_door_with_voucher_popup. */
class FakePaymentMethodBinding(
    private val rootView: ConstraintLayout,
    val negativeBtn: Button,
    val okBtn: Button,
    val paymentIcon: ImageView,
    val title: TextView,
    val voucherInfo: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FakePaymentMethodBinding {
            // The layout takes the parent's layout params but is attached only when attachToParent
            // is true and the parent is non-null.
            val root = inflater.inflate(R.layout.fake_door_with_voucher_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FakePaymentMethodBinding {
            // The exception names the missing view's resource, which points at the layout that
            // lacks it.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The root must be a ConstraintLayout, and each child must match its parameter's type.
            return FakePaymentMethodBinding(
                root as ConstraintLayout,
                find(R.id.negativeBtn),
                find(R.id.okBtn),
                find(R.id.paymentIcon),
                find(R.id.title),
                find(R.id.voucherInfo)
            )
        }
    }
}
