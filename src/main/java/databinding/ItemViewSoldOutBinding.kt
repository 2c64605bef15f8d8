/*
 * Binds the sold-out block: a LinearLayout with a sold-out message, a title for nearby stores, a
 * container and a RecyclerView for them. inflate builds item_view_sold_out detached and binds it,
 * adding it to parent only when asked; bind requires all four children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of item_view_sold_out. */
class ItemViewSoldOutBinding(
    private val rootView: LinearLayout,
    val tvSoldOut: TextView,
    val tvNearbyTitle: TextView,
    val container: LinearLayout,
    val rvNearby: RecyclerView
) : ViewBinding {

    /**
     * Returns the root LinearLayout stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemViewSoldOutBinding {
            // Inflating against parent without attaching gives the root parent-based layout
            // params.
            val root = inflater.inflate(R.layout.item_view_sold_out, parent, false)
            if (attachToParent) parent?.addView(root)
            // Binding follows the optional add, so the same lookups run in both cases.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemViewSoldOutBinding {
            // Searches below the root only; a missing ID becomes a NullPointerException naming the
            // resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The root cast runs first; the four children then fill the constructor in order.
            return ItemViewSoldOutBinding(
                root as LinearLayout,
                find(R.id.tvSoldOut),
                find(R.id.tvNearbyTitle),
                find(R.id.container),
                find(R.id.rvNearby)
            )
        }
    }
}
