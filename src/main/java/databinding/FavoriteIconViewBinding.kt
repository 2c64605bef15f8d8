/*
 * Holds typed references to the heart icon and its background inside a FrameLayout, built by
 * inflating favorite_icon_view or by binding a view that was already inflated. inflate always
 * finishes by calling bind, so both paths resolve the same two children or throw.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of favorite_icon_view: the heart icon over its round background.
 */
class FavoriteIconViewBinding(
    private val rootView: FrameLayout,
    @JvmField val icon: ImageView,
    @JvmField val iconBackground: View,
) : ViewBinding {

    /**
     * Returns the same FrameLayout that bind cast and stored, so callers can add it to a parent or
     * read it without casting.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FavoriteIconViewBinding {
            // Giving the inflater parent with attachToRoot false lets it build layout params from
            // parent without adding the view; the add happens on the next line, only when a parent
            // is given.
            val root = inflater.inflate(R.layout.favorite_icon_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FavoriteIconViewBinding {
            // findChildViewById searches the root's descendants, not the root itself; a missing ID
            // becomes a NullPointerException naming the resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return FavoriteIconViewBinding(rootView as FrameLayout, find(R.id.icon), find(R.id.iconBackground))
        }
    }
}
