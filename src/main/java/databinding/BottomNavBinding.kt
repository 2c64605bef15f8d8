/*
 * Wraps an already inflated bottom_nav view, finding its icon, title and value by id and throwing
 * if one is absent. It has no inflate, so callers bind a view they already hold.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of bottom_nav: the bar under a "saved" screen with an icon, a label and a total.
 */
class BottomNavBinding(
    private val rootView: View,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
    @JvmField val value: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): BottomNavBinding {
            // Declared to return Nothing, so it fits after ?: for any view type and puts the
            // missing id's resource name in the message.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return BottomNavBinding(
                view,
                view.findViewById(R.id.icon) ?: missing(R.id.icon),
                view.findViewById(R.id.title) ?: missing(R.id.title),
                view.findViewById(R.id.value) ?: missing(R.id.value)
            )
        }
    }
}
