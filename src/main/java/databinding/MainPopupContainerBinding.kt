/*
 * Binds the main screen's banner: a LinearLayout with a title, a message, an action button and a
 * close button. The single-argument inflate delegates to the full one, which inflates detached,
 * optionally adds the root, and binds it. bind looks up all four children first and checks them
 * together, so the binding is built only when every one exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of main_popup_container: the in-layout banner of the main screen (title, message, an
 * action and a close button).
 */
class MainPopupContainerBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val message: TextView,
    @JvmField val action: Button,
    @JvmField val close: ImageButton,
) : ViewBinding {

    /**
     * Returns the LinearLayout that bind cast from the inflated view.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainPopupContainerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainPopupContainerBinding {
            // Parent provides layout params only; the root is attached afterwards, if at all.
            val root = inflater.inflate(R.layout.main_popup_container, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): MainPopupContainerBinding {
            // id is reassigned before each lookup, so after the four lookups it holds the last ID
            // looked up.
            var id = R.id.mainPopupTitle
            val title = ViewBindings.findChildViewById<TextView>(view, id)
            id = R.id.mainPopupMessage
            val message = ViewBindings.findChildViewById<TextView>(view, id)
            id = R.id.mainPopupAction
            val action = ViewBindings.findChildViewById<Button>(view, id)
            id = R.id.mainPopupClose
            val close = ViewBindings.findChildViewById<ImageButton>(view, id)
            // All four lookups have already run when this check happens, and any null result among
            // them throws.
            if (title == null || message == null || action == null || close == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // After the null check the four values are smart-cast to non-null; the root cast
            // throws if the top view is not a LinearLayout.
            return MainPopupContainerBinding(view as LinearLayout, title, message, action, close)
        }
    }
}
