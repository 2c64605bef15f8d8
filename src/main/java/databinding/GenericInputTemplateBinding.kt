/*
 * Binds a one-field input screen: a toolbar given its own binding, a description, the text field,
 * an error line and a Continue button. The single-argument inflate delegates to the full one,
 * which inflates detached and then binds. bind resolves the toolbar first and changes one of its
 * views before the other four lookups run.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of generic_input_template, a screen asking for one code: toolbar, description, the
 * field, its error line and Continue.
 */
class GenericInputTemplateBinding(
    private val rootView: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val description: TextView,
    @JvmField val textField: EditText,
    @JvmField val tvError: TextView,
    @JvmField val btnContinue: Button
) : ViewBinding {

    /**
     * The root is kept as a plain View, since the binding never casts it to a layout type.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GenericInputTemplateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GenericInputTemplateBinding {
            // The parent, if any, supplies layout params only; attaching happens on the next line.
            val view = inflater.inflate(R.layout.generic_input_template, parent, false)
            if (attachToParent) parent?.addView(view)
            // With a null parent the view stays detached but is still bound.
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): GenericInputTemplateBinding {
            // Returns Nothing, so it can sit on the right side of each elvis and the result keeps
            // its non-null type.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // findViewById here can match the root itself and searches the whole tree; the found
            // view is then handed to ToolbarBinding.bind.
            val toolbar = ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar))
            // On this screen the whole toolbar is the back button, so the arrow leaves its taps to it.
            toolbar.ivToolbarBack.isClickable = false
            // The remaining lookups run in argument order, so the exception names the first
            // missing ID among description, textField, tvError and btnContinue.
            return GenericInputTemplateBinding(
                view,
                toolbar,
                view.findViewById(R.id.description) ?: missing(R.id.description),
                view.findViewById(R.id.textField) ?: missing(R.id.textField),
                view.findViewById(R.id.tvError) ?: missing(R.id.tvError),
                view.findViewById(R.id.btnContinue) ?: missing(R.id.btnContinue)
            )
        }
    }
}
