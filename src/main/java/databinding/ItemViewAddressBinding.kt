/*
 * Binds an address row: a LinearLayout with a title, the address, a distance and a button that
 * opens the store. inflate builds item_view_address detached and then binds it; bind requires all
 * four children.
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

/** View binding of item_view_address. */
class ItemViewAddressBinding(
    private val rootView: LinearLayout,
    val tvAddressTitle: TextView,
    val tvAddress: TextView,
    val tvDistance: TextView,
    val btnOpenStore: Button
) : ViewBinding {

    /**
     * Returns the root LinearLayout stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemViewAddressBinding {
            // The parent supplies layout params only; the root is not attached at this step.
            val root = inflater.inflate(R.layout.item_view_address, parent, false)
            if (attachToParent) parent?.addView(root)
            // Binding happens after any add, and also when no parent was given.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemViewAddressBinding {
            // A missing child ID throws a NullPointerException with its resource name; only views
            // below the root are searched.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The root cast runs first and throws ClassCastException if the top view is not a
            // LinearLayout.
            return ItemViewAddressBinding(
                root as LinearLayout,
                find(R.id.tvAddressTitle),
                find(R.id.tvAddress),
                find(R.id.tvDistance),
                find(R.id.btnOpenStore)
            )
        }
    }
}
