/*
 * Shows a full-screen payment-method popup. onCreateView inflates the layout and builds the
 * binding by hand. It fails with the name of the first required view that is absent. onViewCreated
 * then reads the "paymentMethodName", "paymentMethodIcon" and "enableVouchers" arguments. It fills
 * in the title and icon and sets up the buttons. Clicks go to the parent fragment when it
 * implements ApeListener. onViewCreated uses the lateinit binding, so onCreateView must finish
 * first.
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
import app.databinding.FakePaymentMethodBinding
import logging.Logger
import app.util.ViewUtils
import com.app.tgtg.R
import extensions.setOnClickAction

class FakePaymentMethodPopup : DialogFragment() {

    lateinit var binding: FakePaymentMethodBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fake_door_with_voucher_popup, container, false)
        // Look up every required child view; the first missing one is reported below
        var missingId = R.id.description
        // description and guide50 are only checked for presence and are not passed to the binding.
        // Example: if okBtn is absent, missingId is still R.id.okBtn when the chain exits. The
        // exception then names that resource.
        if (ViewBindings.findChildViewById<TextView>(view, R.id.description) != null) {
            missingId = R.id.guide50
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guide50) != null) {
                missingId = R.id.negativeBtn
                val negativeBtn = ViewBindings.findChildViewById<Button>(view, R.id.negativeBtn)
                if (negativeBtn != null) {
                    missingId = R.id.okBtn
                    val okBtn = ViewBindings.findChildViewById<Button>(view, R.id.okBtn)
                    if (okBtn != null) {
                        missingId = R.id.paymentIcon
                        val paymentIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.paymentIcon)
                        if (paymentIcon != null) {
                            missingId = R.id.title
                            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                            if (title != null) {
                                missingId = R.id.voucherInfo
                                val voucherInfo = ViewBindings.findChildViewById<TextView>(view, R.id.voucherInfo)
                                if (voucherInfo != null) {
                                    // The root view must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    binding = FakePaymentMethodBinding(
                                        view as ConstraintLayout,
                                        negativeBtn,
                                        okBtn,
                                        paymentIcon,
                                        title,
                                        voucherInfo
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null; missingId then holds that view's
        // id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window!!.setWindowAnimations(R.style.waiting_third_party_popup_animation)

        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        val paymentMethodName = requireArguments().getString("paymentMethodName")
        val paymentIconUrl = requireArguments().getString("paymentMethodIcon")
        // A missing "enableVouchers" flag means vouchers are off.
        val enableVoucher = requireArguments().getBoolean("enableVouchers", false)

        Logger.log("NAme -> $paymentMethodName")
        binding.run {
            // The name is inserted into the string resource as a format argument; a null name is
            // formatted as the text "null".
            title.text = String.format(getString(R.string.ape_main_title), paymentMethodName)

            val okBtn = okBtn
            // With vouchers off, only the OK button stays usable. INVISIBLE, unlike GONE, keeps
            // the hidden views' space, so the layout does not shift.
            if (!enableVoucher) {
                voucherInfo.visibility = View.INVISIBLE
                negativeBtn.visibility = View.INVISIBLE
                negativeBtn.isEnabled = false
                negativeBtn.isClickable = false
                okBtn.text = getString(R.string.ape_ok_btn_no_voucher)
            }

            ViewUtils.loadImage(paymentIconUrl, paymentIcon)
            // OK confirms when vouchers are enabled and dismisses otherwise. If the parent
            // fragment is not an ApeListener the click does nothing. requireParentFragment throws
            // if the popup has no parent fragment.
            okBtn.setOnClickAction {
                val listener = requireParentFragment()
                if (listener is ApeListener) {
                    if (enableVoucher) {
                        listener.onConfirmRequested()
                    } else {
                        listener.onDismissRequested()
                    }
                }
            }
            negativeBtn.setOnClickAction {
                val listener = requireParentFragment()
                if (listener is ApeListener) {
                    listener.onDismissRequested()
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment to receive the popup's two outcomes.
     */
    interface ApeListener {
        fun onDismissRequested()
        fun onConfirmRequested()
    }

}
