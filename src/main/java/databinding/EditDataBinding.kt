/*
 * Inflates or binds edit_data, the name-editing layout, which has a toolbar include, the first and
 * last name fields and an error view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** Binding of edit_data, the name editor: the toolbar, the two name fields and the error. */
class EditDataBinding(
    private val rootView: View,
    @JvmField val toolBar: ToolbarBinding,
    @JvmField val firstname: EditText,
    @JvmField val lastname: EditText,
    @JvmField val errorView: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EditDataBinding {
            val root = inflater.inflate(R.layout.edit_data, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): EditDataBinding {
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The toolbar include is found as a plain view and wrapped by ToolbarBinding.bind
            // before the outer binding is built. Arguments run left to right, so a missing toolBar
            // is reported before the name fields.
            return EditDataBinding(view, ToolbarBinding.bind(find(R.id.toolBar)), find(R.id.firstname), find(R.id.lastname), find(R.id.errorView))
        }
    }
}
