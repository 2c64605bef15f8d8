/*
 * Binds the reservation alert's icon, title, description and badge by id, and bind throws when any
 * is missing. inflate creates the layout and binds it in one step.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of item_reservation_alert_view. */
class ItemReservationAlertViewBinding(
    private val rootView: LinearLayout,
    val ivIcon: ImageView,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val badgeView: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemReservationAlertViewBinding {
            // The layout is inflated with the parent for layout params and added only when
            // attachToParent is set.
            val root = inflater.inflate(R.layout.item_reservation_alert_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemReservationAlertViewBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The root must be a LinearLayout. badgeView may be a view of any class, while the
            // other three must match their types.
            return ItemReservationAlertViewBinding(
                root as LinearLayout,
                find(R.id.ivIcon),
                find(R.id.tvTitle),
                find(R.id.tvDescription),
                find(R.id.badgeView)
            )
        }
    }
}
