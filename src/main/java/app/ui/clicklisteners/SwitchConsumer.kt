/*
 * A single Consumer whose accept branches on caseIndex. Index 0 decides which payment option the
 * checkout fragment shows once the availability result arrives, index 1 cancels a confirmation
 * dialog and closes its popup, and any other index adds a global layout listener to a rating
 * dialog's root. owner, extra and value are cast per branch, so their types must match the index
 * the caller chose.
 */
package app.ui.clicklisteners

import android.animation.Animator
import android.view.View
import android.widget.PopupWindow
import app.analytics.AnalyticsEvent
import app.dialogs.ConfirmationDialogBuilder
import app.dialogs.GlobalLayoutListener
import app.dialogs.OrderRatingDialog
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import databinding.CheckoutBinding
import androidx.core.util.Consumer
import payment.EmbeddedPaymentFragment

// Shared consumer; caseIndex selects which owner's action runs on the accepted value.
class SwitchConsumer(val owner: Any?, val caseIndex: Int, val extra: Any?) : Consumer<Any?> {

    override fun accept(value: Any?) {
        // value is the availability result, and extra is the text later passed to
        // showDefaultPayment. There are three outcomes: the wallet button, a preferred method, or
        // the default payment, each tracked as DEBUG_PAYMENTS_READY with its own Type.
        if (caseIndex == 0) {
            val fragment = owner as EmbeddedPaymentFragment
            val stringNoNumber = extra as String
            val isGooglePayAvailable = value as Boolean
            // When available, the wallet is marked active, the default payment hidden, and the
            // loading view and button updated. When binding is null, only the flags and tracking
            // take effect.
            if (isGooglePayAvailable) {
                fragment.setGooglePayActive(true)
                fragment.setDefaultPaymentVisible(false)
                val binding: CheckoutBinding? = fragment.binding
                val loadingView: View? = binding?.loadingView
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE)
                }
                val googlePayButton: View? = binding?.googlePayButton?.root
                if (googlePayButton != null) {
                    googlePayButton.visibility = View.VISIBLE
                }
                fragment.viewModel.trackEvent(
                    AnalyticsEvent.DEBUG_PAYMENTS_READY,
                    mapOf(Pair("Type", "Google_Pay"))
                )
                return
            }
            // First preferred payment method that is not a credit card
            val firstOrNull: PaymentMethods? = fragment.viewModel.getPaymentMethods()?.firstOrNull { paymentMethod: PaymentMethods -> paymentMethod.isPreferred && paymentMethod.paymentType != PaymentType.CREDITCARD }
            // A preferred method without a paymentType falls through to the default payment.
            if (firstOrNull?.paymentType != null) {
                val paymentType = firstOrNull.paymentType
                if (paymentType != null) {
                    // The preferred method becomes the selected one before the buy button is bound
                    // with its type and a PreferredPaymentCallback.
                    fragment.viewModel.selectedMethod = firstOrNull
                    val binding: CheckoutBinding? = fragment.binding
                    if (binding != null) {
                        val preferredBuyButton = binding.preferredBuyButton
                        if (preferredBuyButton != null) {
                            preferredBuyButton.bind(paymentType, EmbeddedPaymentFragment.PreferredPaymentCallback(fragment))
                        }
                    }
                    val loadingView: View? = binding?.loadingView
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE)
                    }
                    // setGooglePayActive(true) is also called on this path, so the flag is true
                    // for both the wallet and the preferred outcomes and false only for the
                    // default payment.
                    fragment.setGooglePayActive(true)
                    fragment.setDefaultPaymentVisible(false)
                    // Tracked with the Type Preferred and the enum name of the method's payment
                    // type.
                    fragment.viewModel.trackEvent(
                        AnalyticsEvent.DEBUG_PAYMENTS_READY,
                        mapOf(
                            Pair("Type", "Preferred"),
                            Pair("Payment_Method", paymentType.name)
                        )
                    )
                    return
                }
                return
            }
            // Reached when no preferred non-card method with a payment type exists. The default
            // payment is shown using the extra string.
            fragment.setDefaultPaymentVisible(true)
            fragment.setGooglePayActive(false)
            fragment.showDefaultPayment(stringNoNumber)
            fragment.viewModel.trackEvent(
                AnalyticsEvent.DEBUG_PAYMENTS_READY,
                mapOf(Pair("Type", "Default"))
            )
            return
        }
        // Index 1 cancels a confirmation, and every index other than 0 and 1 takes the rating
        // dialog branch.
        if (caseIndex != 1) {
            val builder = owner as OrderRatingDialog
            val onEnd = extra as () -> Unit
            val animator = value as Animator?
            val root = builder.binding.root
            // The listener added on the root's view tree observer holds the root, the dialog and
            // the onEnd callback.
            root.getViewTreeObserver().addOnGlobalLayoutListener(GlobalLayoutListener(root, builder, onEnd))
        } else {
            val confirmationDialogBuilder = owner as ConfirmationDialogBuilder
            val popupWindow = extra as PopupWindow
            val view = value as View?
            val onCancel = confirmationDialogBuilder.onCancel
            // The optional cancel callback runs before the popup is dismissed, and the popup is
            // dismissed whether or not the callback is set.
            if (onCancel != null) {
                onCancel.invoke()
            }
            popupWindow.dismiss()
        }
    }
}
