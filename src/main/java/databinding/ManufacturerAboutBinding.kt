/*
 * Binds the manufacturer "about" panel: a LinearLayout with a close button, a title, body text and
 * a confirm button. inflate builds manufacturer_about detached, optionally adds it, and hands it
 * to bind. bind resolves all four children or throws before the binding is made.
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

/** View binding of manufacturer_about. */
class ManufacturerAboutBinding(
    private val rootView: LinearLayout,
    val ibClose: ImageButton,
    val tvAboutTitle: TextView,
    val tvAboutText: TextView,
    val btnGotIt: Button
) : ViewBinding {

    /**
     * Returns the root LinearLayout stored by bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManufacturerAboutBinding {
            // Inflating with parent but not attaching gives the root parent-based layout params
            // without adding it.
            val root = inflater.inflate(R.layout.manufacturer_about, parent, false)
            if (attachToParent) parent?.addView(root)
            // With a null parent or attachToParent false, the root stays detached but is still
            // bound.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ManufacturerAboutBinding {
            // Searches below the root only; a missing ID throws a NullPointerException with the
            // resource's name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments fill the constructor in order, each cast to its parameter type; the root
            // cast runs before any lookup.
            return ManufacturerAboutBinding(
                root as LinearLayout,
                find(R.id.ibClose),
                find(R.id.tvAboutTitle),
                find(R.id.tvAboutText),
                find(R.id.btnGotIt)
            )
        }
    }
}
