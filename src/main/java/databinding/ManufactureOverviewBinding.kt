/*
 * Binds the manufacture overview: a LinearLayout with an icon container and a confirm button.
 * inflate builds manufacture_overview detached, optionally adds it to parent, and binds it. bind
 * requires both children, so the returned binding never holds nulls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of manufacture_overview. */
class ManufactureOverviewBinding(
    private val rootView: LinearLayout,
    val iconContainer: LinearLayout,
    val confirmButton: Button
) : ViewBinding {

    /**
     * Returns the LinearLayout cast and stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManufactureOverviewBinding {
            // Parent supplies layout params only; attaching is done on the next line.
            val root = inflater.inflate(R.layout.manufacture_overview, parent, false)
            if (attachToParent) parent?.addView(root)
            // The root is bound whether or not it was added.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ManufactureOverviewBinding {
            // Only descendants are searched; a missing ID throws a NullPointerException naming the
            // resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The cast runs first, then the two lookups in parameter order.
            return ManufactureOverviewBinding(
                root as LinearLayout,
                find(R.id.iconContainer),
                find(R.id.confirmButton)
            )
        }
    }
}
