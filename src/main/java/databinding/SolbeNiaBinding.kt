/*
 * Inflates or binds the hidden-stores screen and exposes its toolbar, unlock-success text, store
 * list, empty-state text and Unlock button. Both inflate overloads end in bind, which looks each
 * view up by id and throws a NullPointerException naming the first one missing. The toolbar is
 * bound with ToolbarBinding.bind, so its back button, title and action button must be present as
 * well.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of solbenia_view, the list of unlocked hidden stores.
 */
class SolbeNiaBinding(
    private val rootView: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val tvUnlockSuccess: TextView,
    @JvmField val rvHiddenStores: RecyclerView,
    @JvmField val tvEmpty: TextView,
    @JvmField val btnUnlock: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SolbeNiaBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SolbeNiaBinding {
            // attachToRoot is false so this returns the inflated view; the next line attaches it
            // by hand when asked.
            val view = inflater.inflate(R.layout.solbenia_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SolbeNiaBinding {
            // Typed Nothing so that each elvis operator yields a non-null view.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The views are checked in constructor order, so with tvEmpty and btnUnlock both
            // missing, tvEmpty is the one reported.
            return SolbeNiaBinding(
                view,
                ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar)),
                view.findViewById(R.id.tvUnlockSuccess) ?: missing(R.id.tvUnlockSuccess),
                view.findViewById(R.id.rvHiddenStores) ?: missing(R.id.rvHiddenStores),
                view.findViewById(R.id.tvEmpty) ?: missing(R.id.tvEmpty),
                view.findViewById(R.id.btnUnlock) ?: missing(R.id.btnUnlock)
            )
        }
    }
}
