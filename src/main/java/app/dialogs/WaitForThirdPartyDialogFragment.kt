package app.dialogs

import app.ui.BannerHelper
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
import bindings.ViewLookup
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import databinding.WaitForThirdPartyBinding

/**
 * Full-screen dialog that cannot be dismissed by back or outside taps; the optional arguments
 * "logo", "name" and "orderId" fill its content.
 */
class WaitForThirdPartyDialogFragment : DialogFragment() {
    lateinit var binding: WaitForThirdPartyBinding
    var listener: ThirdPartyListener? = null


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Style must be set before the dialog is created, so it goes in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(layoutInflater, viewGroup, bundle)
        val inflate =
            layoutInflater.inflate(R.layout.wait_for_third_party_view, viewGroup, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.animationLogo
        // Each step sets missingId before its lookup, so the exception names the first view that
        // is absent.
        val findViewById =
            ViewLookup.findViewByIdDeep<LottieAnimationView>(inflate, R.id.animationLogo)
        if (findViewById != null) {
            missingId = R.id.btnCancel
            val findViewById2 = ViewLookup.findViewByIdDeep<Button>(inflate, R.id.btnCancel)
            if (findViewById2 != null) {
                missingId = R.id.description_bottom
                val findViewById3 =
                    ViewLookup.findViewByIdDeep<TextView>(inflate, R.id.description_bottom)
                if (findViewById3 != null) {
                    missingId = R.id.description_middle
                    val findViewById4 =
                        ViewLookup.findViewByIdDeep<TextView>(inflate, R.id.description_middle)
                    if (findViewById4 != null) {
                        missingId = R.id.description_top
                        val findViewById5 =
                            ViewLookup.findViewByIdDeep<TextView>(inflate, R.id.description_top)
                        if (findViewById5 != null) {
                            missingId = R.id.paymentLogo
                            val findViewById6 =
                                ViewLookup.findViewByIdDeep<ImageView>(inflate, R.id.paymentLogo)
                            if (findViewById6 != null) {
                                missingId = R.id.title
                                val findViewById7 =
                                    ViewLookup.findViewByIdDeep<TextView>(inflate, R.id.title)
                                if (findViewById7 != null) {
                                    missingId = R.id.topGuideLine
                                    val findViewById8 =
                                        ViewLookup.findViewByIdDeep<Guideline>(inflate, R.id.topGuideLine)
                                    if (findViewById8 != null) {
                                        missingId = R.id.tvHeader
                                        val findViewById9 =
                                            ViewLookup.findViewByIdDeep<TextView>(inflate, R.id.tvHeader)
                                        if (findViewById9 != null) {
                                            // A root of any other type throws ClassCastException
                                            // here.
                                            val layout = inflate as ConstraintLayout
                                            this.binding = WaitForThirdPartyBinding(
                                                layout,
                                                findViewById,
                                                findViewById2,
                                                findViewById3,
                                                findViewById4,
                                                findViewById6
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
        // Reached when any lookup returns null; getResourceName gives the full package:type/name
        // of the missing id.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflate.resources.getResourceName(
                    missingId
                )
            )
        )
    }


    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window!!
            // The dialog window exists by onStart; -1 is MATCH_PARENT for both width and height.
            window.setLayout(-1, -1)
        }
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.waiting_third_party_popup_animation)
            }
        }
        // Leaving goes through the cancel button's confirmation instead of back or outside taps.
        setCancelable(false)
        // Without a logo argument the image goes INVISIBLE, keeping its space. The default
        // drawable applies only if the stored value is not an int.
        if (requireArguments().containsKey("logo")) {
            val i1 = requireArguments().getInt("logo", R.drawable.system_icon_credit_card_neutral_80)

            this.binding.paymentLogo.setImageResource(i1)
        } else {
            this.binding.paymentLogo.setVisibility(View.INVISIBLE)
        }
        // "name" holds a string resource id formatted into both descriptions; without it both
        // lines go INVISIBLE but keep their space.
        if (requireArguments().containsKey("name")) {
            val string1 =
                requireContext().getString(requireArguments().getInt("name"))

            val string3 =
                String.format(
                    requireContext().getString(R.string.waiting_third_party_description_middle),
                    string1
                )
            val string4 = String.format(
                requireContext().getString(R.string.waiting_third_party_description_bottom),
                string1
            )
            this.binding.descriptionMiddle.setText(string3)
            this.binding.descriptionBottom.setText(string4)
        } else {
            this.binding.descriptionMiddle.setVisibility(View.INVISIBLE)
            this.binding.descriptionBottom.setVisibility(View.INVISIBLE)
        }

        com.airbnb.lottie.LottieCompositionFactory.fromAsset(
            getContext(),
            "logo_animation.json"
        ).addListener(LottieResultHandler(1, this))

        // Null when no orderId argument was passed; captured for the cancel action.
        val string2: String? = requireArguments().getString("orderId")
        // Tapping cancel only opens a confirmation; the negative button runs CancelPaymentAction
        // with the order id.
        BannerHelper.onClick(this.binding.btnCancel) {
            val string: String
            // The provider name is formatted into the message only when given.
            if (requireArguments().containsKey("name")) {
                val providerName = requireContext().getString(requireArguments().getInt("name"))
                string = String.format(
                    getString(R.string.waiting_third_party_popup_description),
                    providerName
                )
            } else {
                string = getString(R.string.waiting_third_party_popup_description)
            }
            val addressPicker = AddressPicker(requireActivity())
            addressPicker.view = requireView()
            addressPicker.cancelable = true
            addressPicker.title(R.string.waiting_third_party_popup_title)
            addressPicker.message = string
            addressPicker.positiveText(R.string.waiting_third_party_popup_positive_btn)
            addressPicker.onPositive(NoOpAction)
            addressPicker.negativeText(R.string.waiting_third_party_popup_negative_btn)
            addressPicker.onNegative = CancelPaymentAction(this, string2)
            addressPicker.show()
        }
    }

    /**
     * The order id passed to the callback may be null.
     */
    interface ThirdPartyListener {
        fun onOrderOverviewAction(str: String?)
    }

    companion object {
        /**
         * Same value as DialogFragment.STYLE_NORMAL.
         */
        const val STYLE_NORMAL: Int = 0
    }
}
