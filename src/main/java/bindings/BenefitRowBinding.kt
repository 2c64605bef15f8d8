/*
 * Wraps one inflated benefit row and the icon and text views found inside it. bind is the only way
 * shown to build one from a view, and it fails at once when either view is absent.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of co2e_benefit_row: one equivalent of the CO2e saved, an icon and its text.
 */
class BenefitRowBinding(
    private val rootView: View,
    @JvmField val icon: ImageView,
    @JvmField val text: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): BenefitRowBinding {
            // Throws with the id's resource name, so a layout without icon or text fails when
            // bound, not when first used.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return BenefitRowBinding(
                view,
                view.findViewById(R.id.icon) ?: missing(R.id.icon),
                view.findViewById(R.id.text) ?: missing(R.id.text)
            )
        }
    }
}
