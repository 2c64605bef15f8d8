/*
 * Inflates or binds the discover search bar and exposes its text field, clear button, filter
 * button with its dot, and cancel button. inflate inflates the view unattached, adds it to the
 * parent if asked, then calls bind. bind finds each child under the root and throws with the
 * resource name of the first missing one. The root must be a LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of discover_search_view: the search field with its clear button, the filter button with
 * its dot, and the cancel button.
 */
class SearchBinding(
    private val rootView: LinearLayout,
    @JvmField val searchText: EditText,
    @JvmField val clearButton: ImageView,
    @JvmField val filterButton: FrameLayout,
    @JvmField val filtersDot: View,
    @JvmField val cancelButton: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchBinding {
            // Not attached by the inflater, so the inflated root, not the parent, comes back and
            // is what bind receives.
            val root = inflater.inflate(R.layout.discover_search_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SearchBinding {
            // ViewBindings.findChildViewById searches below the root's children, so an id carried
            // only by the root is not matched. T comes from the constructor argument being filled.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root is cast first, then the children are looked up in order; the first missing
            // one aborts with its name.
            return SearchBinding(
                rootView as LinearLayout,
                find(R.id.searchText),
                find(R.id.clearButton),
                find(R.id.filterButton),
                find(R.id.filtersDot),
                find(R.id.cancelButton),
            )
        }
    }
}
