/*
 * Holds the dialog layout's six buttons, which bind looks up by id. inflate creates the layout and
 * then binds it. Setting viewModel or lifecycleOwner calls observe, which registers only once both
 * are non-null, so the two may be set in either order. Each later set while both are present
 * registers one more observer.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/**
 * Binding of cookies_dialog_fragment: the consent dialog's buttons. The dialog sets [viewModel]
 * and [lifecycleOwner]; while both are set, the enable button shows as selected when tracking is
 * on.
 */
class CookiesDialogFragmentBinding(
    private val rootView: LinearLayout,
    @JvmField val backButton: Button,
    @JvmField val enableTrackingButton: Button,
    @JvmField val acceptAllButton: Button,
    @JvmField val rejectAllButton: Button,
    @JvmField val savePreferencesButton: Button,
    @JvmField val continueButton: Button,
) : ViewBinding {

    var viewModel: TrackingConsentViewModel? = null
        set(value) {
            field = value
            // Calling observe from both setters means whichever is set second does the
            // registration.
            observe()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    override fun getRoot(): LinearLayout = rootView

    private fun observe() {
        // A missing model or owner returns without registering anything.
        val model = viewModel ?: return
        val owner = lifecycleOwner ?: return
        // The LiveData observer is tied to the owner's lifecycle. A null state counts as tracking
        // off and deselects the button.
        model.consentState.observe(owner) { state ->
            enableTrackingButton.isSelected = state?.trackingEnabled == true
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CookiesDialogFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CookiesDialogFragmentBinding {
            // The layout is inflated against the parent for its layout params but never attached
            // there. It is added by hand only when asked. The one-argument inflate has no parent.
            val root = inflater.inflate(R.layout.cookies_dialog_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CookiesDialogFragmentBinding {
            // Each missing id throws with the resource name, so a layout lacking any of the six
            // buttons fails at bind.
            fun button(id: Int): Button = ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return CookiesDialogFragmentBinding(
                rootView as LinearLayout,
                button(R.id.backButton),
                button(R.id.enableTrackingButton),
                button(R.id.acceptAllButton),
                button(R.id.rejectAllButton),
                button(R.id.savePreferencesButton),
                button(R.id.continueButton),
            )
        }
    }
}
