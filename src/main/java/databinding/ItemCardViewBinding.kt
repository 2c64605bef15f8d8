/*
 * Binds an item card's LinearLayout: store name, item name, price, items left, distance and a
 * favorite icon. inflate builds item_card_view detached, optionally adds it to parent, and then
 * binds. bind resolves all six children or throws before the binding exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.customview.FavoriteIconView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of item_card_view. */
class ItemCardViewBinding(
    private val rootView: LinearLayout,
    val tvStoreName: TextView,
    val tvItemName: TextView,
    val tvPrice: TextView,
    val tvItemsLeft: TextView,
    val tvDistance: TextView,
    val favoriteIcon: FavoriteIconView
) : ViewBinding {

    /**
     * Returns the LinearLayout that bind cast and stored.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCardViewBinding {
            // Inflating with parent but not attaching gives the root parent-based layout params
            // without adding it.
            val root = inflater.inflate(R.layout.item_card_view, parent, false)
            // The add happens only when attachToParent is true and parent is non-null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemCardViewBinding {
            // Searches the root's descendants only; a missing ID yields a NullPointerException
            // naming the resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Each result is cast to the type of the parameter it fills, in order; a view of
            // another class under an ID fails there.
            return ItemCardViewBinding(
                root as LinearLayout,
                find(R.id.tvStoreName),
                find(R.id.tvItemName),
                find(R.id.tvPrice),
                find(R.id.tvItemsLeft),
                find(R.id.tvDistance),
                find(R.id.favoriteIcon)
            )
        }
    }
}
