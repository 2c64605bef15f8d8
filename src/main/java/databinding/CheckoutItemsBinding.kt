/*
 * Inflates or binds checkout_items_step, which has the item and address texts, an address error,
 * and the confirm, edit-address, cancel and retry buttons. bind looks each view up by id under the
 * root and throws naming the one that is absent. inflate adds the view to the parent only when
 * attachToParent is true.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of checkout_items_step. */
class CheckoutItemsBinding(
    private val rootView: LinearLayout,
    val tvItem: TextView,
    val tvAddress: TextView,
    val tvAddressError: TextView,
    val btnConfirm: Button,
    val btnEditAddress: Button,
    val btnCancel: Button,
    val btnRetry: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckoutItemsBinding {
            val root = inflater.inflate(R.layout.checkout_items_step, parent, false)
            // The parent?. call means a null parent skips attaching, even when attachToParent is
            // true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CheckoutItemsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return CheckoutItemsBinding(
                root as LinearLayout,
                find(R.id.tvItem),
                find(R.id.tvAddress),
                find(R.id.tvAddressError),
                find(R.id.btnConfirm),
                find(R.id.btnEditAddress),
                find(R.id.btnCancel),
                find(R.id.btnRetry)
            )
        }
    }
}
