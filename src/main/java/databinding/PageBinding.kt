/*
 * Inflates or binds one intro page and returns its icon and description text. inflate inflates the
 * view without attaching it, adds it to the parent when asked, and always ends in bind. bind looks
 * both views up and throws with the resource name of the first that is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** Binding of page, one page of an intro: an icon and a description that fade in. */
class PageBinding(
    private val rootView: View,
    @JvmField val icon: ImageView,
    @JvmField val descriptionTextView: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageBinding {
            val root = inflater.inflate(R.layout.page, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PageBinding {
            // Searches the whole tree with findViewById, so a match on view itself also counts. T
            // is taken from the constructor parameter being filled.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The icon is looked up first, so if both views are missing the icon's id is the one
            // reported.
            return PageBinding(view, find(R.id.icon), find(R.id.descriptionTextView))
        }
    }
}
