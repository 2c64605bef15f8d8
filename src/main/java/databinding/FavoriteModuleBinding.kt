/*
 * Wraps a LinearLayout holding a FavoriteIconView and its label, created by inflating
 * favorite_module and then binding, or by binding an existing view. bind resolves both children,
 * failing fast when one is missing, so a built binding never holds nulls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.customview.FavoriteIconView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of favorite_module. */
class FavoriteModuleBinding(
    private val rootView: LinearLayout,
    val favIcon: FavoriteIconView,
    val tvFavoriteLabel: TextView
) : ViewBinding {

    /**
     * The root is the LinearLayout passed to the constructor, which bind casts from the inflated
     * view.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FavoriteModuleBinding {
            // Inflating against parent without attaching still uses parent's layout params; with a
            // null parent the root gets none.
            val root = inflater.inflate(R.layout.favorite_module, parent, false)
            // With attachToParent true but parent null, nothing is added and the detached root is
            // still bound.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FavoriteModuleBinding {
            // The type T is taken from the constructor parameter each call feeds, so a view of
            // another class under that ID fails the cast when the binding is built.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments go in constructor order; the root cast throws ClassCastException if the
            // layout's top view is not a LinearLayout.
            return FavoriteModuleBinding(
                root as LinearLayout,
                find(R.id.favIcon),
                find(R.id.tvFavoriteLabel)
            )
        }
    }
}
