/*
 * Binds the views of a merge layout (animation, icon, title, message and button) into whatever
 * parent they were inflated into. Because a merge has no root of its own, the binding's root is
 * that parent. inflate adds the children to the parent and then binds the parent. bind can also
 * wrap a parent that already holds these children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * Binding of generic_error_view, a merge layout: the error's animation, icon, texts and button.
 */
class GenericErrorViewBinding(
    private val rootView: ViewGroup,
    @JvmField val animationView: LottieAnimationView,
    @JvmField val errorIcon: ImageView,
    @JvmField val errorTitle: TextView,
    @JvmField val errorMessage: TextView,
    @JvmField val errorButton: Button,
) : ViewBinding {

    /**
     * For this binding the root is the parent that received the merged children, not a view from
     * the layout itself.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a merge, so it is always added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): GenericErrorViewBinding {
            // The two-argument inflate attaches to parent, which a merge layout requires; the
            // children become direct children of parent.
            inflater.inflate(R.layout.generic_error_view, parent)
            // Binding the parent works because findChildViewById searches parent's children for
            // each ID.
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): GenericErrorViewBinding {
            // When the parent holds several views with the same ID, the search returns the first
            // match among parent's children.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The ViewGroup cast comes first, so a non-ViewGroup root throws ClassCastException
            // before any lookup.
            return GenericErrorViewBinding(
                rootView as ViewGroup,
                find(R.id.animationView),
                find(R.id.errorIcon),
                find(R.id.errorTitle),
                find(R.id.errorMessage),
                find(R.id.errorButton),
            )
        }
    }
}
