/*
 * Binds a filter button's LinearLayout root to its icon and title, either by inflating
 * filters_button_item or by wrapping an existing view. Inflation is detached first and bound last,
 * and bind throws if either child is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of filters_button_item: a filter button's icon and title.
 */
class FiltersButtonItemBinding(
    private val rootView: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
) : ViewBinding {

    /**
     * Returns the root LinearLayout stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FiltersButtonItemBinding {
            // Inflating with parent but without attaching gives the root parent-based layout
            // params while leaving the add to the next line.
            val root = inflater.inflate(R.layout.filters_button_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FiltersButtonItemBinding {
            // Searches only below the root; a missing ID throws a NullPointerException with the
            // resource's name, so the constructor never receives null.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root cast fails with ClassCastException if the layout's top view is not a
            // LinearLayout.
            return FiltersButtonItemBinding(rootView as LinearLayout, find(R.id.icon), find(R.id.title))
        }
    }
}
