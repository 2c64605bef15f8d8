/*
 * Binds discover_location_view_no_bg, the picker without a background. inflate builds the view
 * detached, attaches it only on request and then calls bind. bind finds the icon, place text and
 * distance text by id and throws naming any id that is absent.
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

/**
 * Binding of discover_location_view_no_bg: the location picker without a background, with the place's name and the radius.
 */
class DiscoverLocationViewNoBgBinding(
    private val rootView: LinearLayout,
    @JvmField val discoverLocationPicker: LinearLayout,
    @JvmField val iconView: View,
    @JvmField val locationText: TextView,
    @JvmField val distanceText: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverLocationViewNoBgBinding {
            val root = inflater.inflate(R.layout.discover_location_view_no_bg, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DiscoverLocationViewNoBgBinding {
            // Each lookup searches under the root, and the expected view type comes from the
            // matching constructor parameter.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root is passed twice: once as the binding's root and once as
            // discoverLocationPicker. Both refer to the same LinearLayout object.
            return DiscoverLocationViewNoBgBinding(
                rootView as LinearLayout,
                rootView,
                find(R.id.iconView),
                find(R.id.locationText),
                find(R.id.distanceText),
            )
        }
    }
}
