/*
 * Inflates or binds the privacy action screen and exposes its toolbar, title and description, the
 * action button, a result text and a Close button. The root must be a CoordinatorLayout. Both
 * inflate overloads end in bind, which looks each view up in constructor order and throws a
 * NullPointerException naming the first id it cannot find. The toolbar is bound through
 * ToolbarBinding.bind, so that binding's own lookups must also succeed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of privacy_action_view: the data-export or account-deletion screen.
 */
class PrivacyActionBinding(
    @JvmField val coordinatorLayout: CoordinatorLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val btnAction: Button,
    @JvmField val tvResult: TextView,
    @JvmField val btnClose: Button
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = coordinatorLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrivacyActionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PrivacyActionBinding {
            // Inflated unattached so the inflater returns this view rather than the parent; any
            // attaching happens on the next line.
            val view = inflater.inflate(R.layout.privacy_action_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PrivacyActionBinding {
            // Returns Nothing, so an elvis operator using it leaves each lookup's result non-null.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast throws a ClassCastException when the layout root is not a
            // CoordinatorLayout. It is evaluated before any lookup, so a wrong root type is
            // reported before any missing view.
            return PrivacyActionBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar)),
                view.findViewById(R.id.tvTitle) ?: missing(R.id.tvTitle),
                view.findViewById(R.id.tvDescription) ?: missing(R.id.tvDescription),
                view.findViewById(R.id.btnAction) ?: missing(R.id.btnAction),
                view.findViewById(R.id.tvResult) ?: missing(R.id.tvResult),
                view.findViewById(R.id.btnClose) ?: missing(R.id.btnClose)
            )
        }
    }
}
