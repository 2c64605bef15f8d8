/*
 * Binds an item's description block: a LinearLayout holding a title, the description text and a
 * layout for tags. inflate builds item_view_description detached, optionally adds it, and then
 * binds; bind requires all three children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of item_view_description. */
class ItemViewDescriptionBinding(
    private val rootView: LinearLayout,
    val tvDescriptionTitle: TextView,
    val tvDescription: TextView,
    val tagsLayout: LinearLayout
) : ViewBinding {

    /**
     * Returns the LinearLayout cast and stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemViewDescriptionBinding {
            // Parent is used for layout params only; attaching happens on the next line.
            val root = inflater.inflate(R.layout.item_view_description, parent, false)
            if (attachToParent) parent?.addView(root)
            // The root is bound whether or not it was added.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemViewDescriptionBinding {
            // Only the root's descendants are searched; a missing ID throws a NullPointerException
            // with its resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Results fill the constructor in order, each cast to its parameter type.
            return ItemViewDescriptionBinding(
                root as LinearLayout,
                find(R.id.tvDescriptionTitle),
                find(R.id.tvDescription),
                find(R.id.tagsLayout)
            )
        }
    }
}
