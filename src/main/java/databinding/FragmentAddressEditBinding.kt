/*
 * Binds the address-edit step: five text fields and four buttons under a LinearLayout, inflated
 * from address_edit_step. bind resolves every view by ID before building the binding. The Button
 * found under overviewButton is also wrapped in a small holder exposed as overviewButton.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/** View binding of address_edit_step. */
class FragmentAddressEditBinding(
    private val rootView: LinearLayout,
    val etName: EditText,
    val etAddressLine: EditText,
    val etPostalCode: EditText,
    val etCity: EditText,
    val etPhone: EditText,
    val btnCheck: Button,
    val btnConfirm: Button,
    val btnSkip: Button,
    val overviewButtonView: Button
) : ViewBinding {

    /** The included order-overview button. */
    class OverviewButton(val root: Button)

    /**
     * Built at construction from the same Button passed as overviewButtonView, so
     * overviewButton.root and overviewButtonView always name one view.
     */
    val overviewButton = OverviewButton(overviewButtonView)

    /**
     * Returns the LinearLayout that bind cast from the inflated layout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAddressEditBinding {
            // The root is inflated detached, using parent only for layout params; it is added
            // afterwards only when asked.
            val root = inflater.inflate(R.layout.address_edit_step, parent, false)
            // When parent is null, the add is skipped and the view stays detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentAddressEditBinding {
            // Looks below the root only; a missing ID throws a NullPointerException naming the
            // resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Each find result is cast to its parameter's type, in parameter order. The last
            // argument is looked up as overviewButton but fills overviewButtonView.
            return FragmentAddressEditBinding(
                root as LinearLayout,
                find(R.id.etName),
                find(R.id.etAddressLine),
                find(R.id.etPostalCode),
                find(R.id.etCity),
                find(R.id.etPhone),
                find(R.id.btnCheck),
                find(R.id.btnConfirm),
                find(R.id.btnSkip),
                find(R.id.overviewButton)
            )
        }
    }
}
