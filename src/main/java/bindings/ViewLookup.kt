package bindings

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds the views of a layout below its root, as the hand-written view bindings do: the root itself
 * is never matched, and the first match among its children wins.
 */
object ViewLookup {

    /** The view with [id] below [rootView]; null when there is none or [rootView] is no ViewGroup. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    /** The view with [id] below [rootView], as a plain view; null when there is none. */
    @JvmStatic
    fun findChild(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** The same as [findChildViewById]. */
    @JvmStatic
    fun <T : View> findViewByIdDeep(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
