/*
 * Inflates or binds the shared top bar, a ConstraintLayout with an action button, a back button
 * and a title. Other bindings bind it from their own toolbar view through bind. bind tries the
 * three lookups one after another and builds the binding only when all succeed; otherwise it
 * throws a NullPointerException naming the first id that failed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of toolbar, the screens' top bar: a back button, a title and an action button.
 */
class ToolbarBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ibAction: ImageButton,
    @JvmField val ivToolbarBack: ImageButton,
    @JvmField val tvToolbarTitle: TextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding {
            // Not attached by the inflater, so the toolbar root itself is returned; the next line
            // adds it to the parent when asked.
            val root = inflater.inflate(R.layout.toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Binds the toolbar whose root is [rootView]; throws when a view is missing. */
        @JvmStatic
        fun bind(rootView: View): ToolbarBinding {
            // id always holds the id of the latest lookup, so when a lookup fails the throw below
            // names that id.
            var id = R.id.ibAction
            val ibAction = ViewBindings.findChildViewById<ImageButton>(rootView, id)
            // Each later lookup runs only if the earlier one succeeded. For example, if ibAction
            // is found but ivToolbarBack is not, id is left at R.id.ivToolbarBack and the title is
            // never looked up.
            if (ibAction != null) {
                id = R.id.ivToolbarBack
                val ivToolbarBack = ViewBindings.findChildViewById<ImageButton>(rootView, id)
                if (ivToolbarBack != null) {
                    id = R.id.tvToolbarTitle
                    val tvToolbarTitle = ViewBindings.findChildViewById<TextView>(rootView, id)
                    if (tvToolbarTitle != null) {
                        // The root is cast to ConstraintLayout only after all three views are
                        // found; a root of another type then throws a ClassCastException.
                        return ToolbarBinding(rootView as ConstraintLayout, ibAction, ivToolbarBack, tvToolbarTitle)
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the failed id into a
            // readable name.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
