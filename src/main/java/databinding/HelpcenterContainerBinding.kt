/*
 * Binds the help centre screen: a ConstraintLayout with a toolbar above a fragment container. The
 * toolbar is wrapped in its own ToolbarBinding, while the container is only required to exist.
 * inflate builds the layout detached, optionally adds it, and then binds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of helpcenter_container: the help centre's toolbar above the container of its
 * navigation host (nav_host_fragment_container).
 */
class HelpcenterContainerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {

    /**
     * Returns the ConstraintLayout that bind cast from the inflated view.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpcenterContainerBinding {
            // The root is inflated detached, with parent used only for layout params.
            val root = inflater.inflate(R.layout.helpcenter_container, parent, false)
            if (attachToParent) parent?.addView(root)
            // Binding happens whether or not the root was added.
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HelpcenterContainerBinding {
            // Checks that the fragment container exists; the result is discarded, so no field
            // refers to it.
            ViewBindings.findChildViewById<FragmentContainerView>(rootView, R.id.nav_host_fragment_container)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_host_fragment_container))
            // The toolbar is located here and bound separately by ToolbarBinding.bind on the next
            // line.
            val toolbar = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
            // The cast throws ClassCastException when the layout's top view is not a
            // ConstraintLayout.
            return HelpcenterContainerBinding(rootView as ConstraintLayout, ToolbarBinding.bind(toolbar))
        }
    }
}
