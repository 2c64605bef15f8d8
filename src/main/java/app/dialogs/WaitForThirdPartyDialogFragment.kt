/*
 * Full-screen waiting dialog that the user cannot dismiss with back or outside taps. onCreate sets
 * the style. onCreateView inflates the layout and builds the binding by hand, throwing if any
 * required child is missing. onViewCreated fills the logo and the provider texts from the "logo"
 * and "name" arguments, starts loading the logo animation and wires the cancel button with the
 * "orderId" argument. onStart then stretches the window to full size. The cancel button opens a
 * popup whose negative button runs CancelPaymentAction with that order id.
 */
package app.dialogs

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import databinding.WaitForThirdPartyBinding
import extensions.setOnSafeClickListener

class WaitForThirdPartyDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WaitForThirdPartyBinding
    var listener: ThirdPartyListener? = null


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // DialogFragment reads the style when it creates the dialog, so it must be set here,
        // before that happens.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, viewGroup, bundle)
        val view =
            layoutInflater.inflate(R.layout.wait_for_third_party_view, viewGroup, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.animationLogo
        val animationLogo =
            ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animationLogo)
        if (animationLogo != null) {
            // Before each lookup, missingId moves to the next id, so the thrown message names the
            // first view that is absent.
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<Button>(view, R.id.btnCancel)
            if (btnCancel != null) {
                missingId = R.id.description_bottom
                val descriptionBottom =
                    ViewBindings.findChildViewById<TextView>(view, R.id.description_bottom)
                if (descriptionBottom != null) {
                    missingId = R.id.description_middle
                    val descriptionMiddle =
                        ViewBindings.findChildViewById<TextView>(view, R.id.description_middle)
                    if (descriptionMiddle != null) {
                        missingId = R.id.description_top
                        val descriptionTop =
                            ViewBindings.findChildViewById<TextView>(view, R.id.description_top)
                        if (descriptionTop != null) {
                            missingId = R.id.paymentLogo
                            val paymentLogo =
                                ViewBindings.findChildViewById<ImageView>(view, R.id.paymentLogo)
                            if (paymentLogo != null) {
                                missingId = R.id.title
                                val title =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                if (title != null) {
                                    missingId = R.id.topGuideLine
                                    val topGuideLine =
                                        ViewBindings.findChildViewById<Guideline>(view, R.id.topGuideLine)
                                    if (topGuideLine != null) {
                                        missingId = R.id.tvHeader
                                        val tvHeader =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.tvHeader)
                                        if (tvHeader != null) {
                                            // The cast expects the layout root to be a
                                            // ConstraintLayout; any other root throws
                                            // ClassCastException.
                                            val layout = view as ConstraintLayout
                                            // The binding takes the root and five of the found
                                            // views; title, topGuideLine and tvHeader are only
                                            // checked for presence.
                                            this.binding = WaitForThirdPartyBinding(
                                                layout,
                                                animationLogo,
                                                btnCancel,
                                                descriptionBottom,
                                                descriptionMiddle,
                                                paymentLogo
                                            )
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns that id into its
        // resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    missingId
                )
            )
        )
    }


    override fun onStart() {
        super.onStart()
        // There is nothing to resize when the fragment has no dialog.
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window!!
            // The dialog window exists by onStart; it fills the screen both ways.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Sets the window's enter and exit animations from the popup style; this is
                // skipped when the dialog or its window is absent.
                window.setWindowAnimations(R.style.waiting_third_party_popup_animation)
            }
        }
        // Back presses and touches outside no longer dismiss the dialog.
        setCancelable(false)
        if (requireArguments().containsKey("logo")) {
            // Because containsKey already passed, the default drawable is used only if the stored
            // value is not an int.
            val logoRes = requireArguments().getInt("logo", R.drawable.system_icon_credit_card_neutral_80)

            this.binding.paymentLogo.setImageResource(logoRes)
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift.
            this.binding.paymentLogo.setVisibility(View.INVISIBLE)
        }
        if (requireArguments().containsKey("name")) {
            // The "name" argument holds a string resource id, and that resource's text is inserted
            // into both description templates.
            val providerName =
                requireContext().getString(requireArguments().getInt("name"))

            val middleText =
                String.format(
                    requireContext().getString(R.string.waiting_third_party_description_middle),
                    providerName
                )
            val bottomText = String.format(
                requireContext().getString(R.string.waiting_third_party_description_bottom),
                providerName
            )
            this.binding.descriptionMiddle.setText(middleText)
            this.binding.descriptionBottom.setText(bottomText)
        } else {
            // Without a name, both description lines are hidden but keep their space.
            this.binding.descriptionMiddle.setVisibility(View.INVISIBLE)
            this.binding.descriptionBottom.setVisibility(View.INVISIBLE)
        }

        // Loads the animation JSON from the assets asynchronously; LottieResultHandler receives
        // the loaded result.
        com.airbnb.lottie.LottieCompositionFactory.fromAsset(
            getContext(),
            "logo_animation.json"
        ).addListener(LottieResultHandler(1, this))

        // Read once here and captured by the click lambda; it is null when no "orderId" argument
        // was given.
        val orderId: String? = requireArguments().getString("orderId")
        // Each tap builds a fresh message and popup from the current arguments.
        setOnSafeClickListener(this.binding.btnCancel) {
            val message: String
            // With a name, the popup text gets the provider name; without one, the template is
            // used as written and left unformatted.
            if (requireArguments().containsKey("name")) {
                val providerName = requireContext().getString(requireArguments().getInt("name"))
                message = String.format(
                    getString(R.string.waiting_third_party_popup_description),
                    providerName
                )
            } else {
                message = getString(R.string.waiting_third_party_popup_description)
            }
            val addressPicker = AddressPicker(requireActivity())
            addressPicker.view = requireView()
            // Unlike the waiting dialog itself, this popup can be cancelled.
            addressPicker.cancelable = true
            addressPicker.title(R.string.waiting_third_party_popup_title)
            addressPicker.message = message
            addressPicker.positiveText(R.string.waiting_third_party_popup_positive_btn)
            addressPicker.onPositive(NoOpAction)
            addressPicker.negativeText(R.string.waiting_third_party_popup_negative_btn)
            // The negative button runs CancelPaymentAction with this fragment and the captured,
            // possibly null, order id.
            addressPicker.onNegative = CancelPaymentAction(this, orderId)
            addressPicker.show()
        }
    }

    /**
     * Implementers receive a nullable string with the order overview action.
     */
    interface ThirdPartyListener {
        fun onOrderOverviewAction(str: String?)
    }

    companion object {
        /**
         * Matches DialogFragment.STYLE_NORMAL, which is also 0.
         */
        const val STYLE_NORMAL: Int = 0
    }
}
