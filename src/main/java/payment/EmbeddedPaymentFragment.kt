/*
 * Full-screen checkout dialog. It reads the item from its arguments and prices the chosen quantity
 * through the shared `EmbeddedCheckoutViewModel`, which also loads the payment methods. Each
 * method gets an icon and a row; Google Pay is offered only when the payment library reports it
 * available. Picking a method creates a payment component, whose input watchers feed it; its state
 * reaches `pay`, which first obtains an order id from `ensureOrder`, then hands the payment to
 * `PaymentViewModel`. The `PaymentViewModel` observers drive the outcome: `AUTHORIZED` opens a
 * success screen, and `FAILED` or an error shows the failure dialog. Steps 1 to 3 are panels
 * toggled by `showStep`.
 */
package payment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.dialogs.CheckoutDialogFragment
import app.dialogs.GooglePayAvailabilityCallback
import app.dialogs.PaymentOptionIconView
import app.dialogs.WaitForThirdPartyDialogFragment
import app.ui.clicklisteners.BackToDiscoverAction
import app.ui.clicklisteners.BlikErrorObserver
import app.ui.clicklisteners.CheckoutClickListener
import app.ui.clicklisteners.ComponentStateObserver
import app.ui.clicklisteners.IconLayoutListener
import app.ui.clicklisteners.IdealErrorObserver
import app.ui.clicklisteners.IdealStateObserver
import app.ui.clicklisteners.MbwayErrorObserver
import app.ui.clicklisteners.MbwayStateObserver
import app.ui.clicklisteners.PopupClickListener
import app.ui.clicklisteners.SwitchClickListener
import app.ui.clicklisteners.SwitchConsumer
import app.ui.clicklisteners.UrlSpanAction
import app.ui.clicklisteners.ViewClickListener
import app.util.CallbackUrlSpan
import com.adyen.checkout.blik.BlikComponent
import com.adyen.checkout.blik.BlikInputData
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardInputData
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.PaymentComponent
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.ideal.IdealInputData
import com.adyen.checkout.mbway.MBWayComponent
import com.adyen.checkout.mbway.MBWayInputData
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.order.response.PaymentState
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import databinding.CheckoutBinding
import db.CountryInfo
import extensions.isHttpError
import formatting.CurrencyFormatter
import kotlinx.coroutines.launch
import routing.PostPurchaseNavigation
import androidx.core.text.HtmlCompat

/**
 * The checkout of an item, shown over the item screen: the quantity and its price, the payment
 * method (card by default, Google Pay or a preferred local method when offered), and the payment
 * through the payment components. A paid order goes on to the purchase-success screen; a refused
 * one shows the app's message. Parcels first get their delivery address (CheckoutDialogFragment).
 */
class EmbeddedPaymentFragment : DialogFragment(), CheckoutDialogFragment.CheckoutListener {

    /**
     * Lives only between `onCreateView` and `onDestroyView`. The helpers return early when it is
     * null, because listeners and observers may still call them afterwards.
     */
    var binding: CheckoutBinding? = null

    /**
     * Both view models are activity-scoped, so the host activity shares the order, price and
     * payment state with this dialog.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()
    val paymentViewModel: PaymentViewModel by activityViewModels()

    /** The payment state of the component in use, null while there is none to pay with. */
    var paymentState: GenericComponentState? = null

    /**
     * The component last installed by `useComponent`. Its type names the method in the failure
     * event; when it is null, `"googlepay"` is used instead.
     */
    private var component: PaymentComponent<*>? = null
    private var googlePayComponent: GooglePayComponent? = null
    private var googlePayActive = false
    /**
     * Held so a payment result can close it, whichever way the payment ended.
     */
    private var waitDialog: WaitForThirdPartyDialogFragment? = null
    /**
     * Kept so the previous watcher can be removed before a new component is installed; otherwise
     * older components would keep receiving input.
     */
    private var cardWatcher: TextWatcher? = null
    private var methodWatcher: TextWatcher? = null

    /** The number of bags; setting it re-prices the order. */
    var quantity: Int = 1
        set(value) {
            // The setter runs on the initial assignment in `onViewCreated` too, so the first price
            // is requested there. The minus button keeps the value at 1 or above.
            field = value
            binding?.let {
                it.tvQuantity.text = value.toString()
                it.maxAmountText.visibility = View.GONE
            }
            viewModel.setQuantity(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `onCreate` runs before the view is made, so the style set here already applies to the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val checkoutBinding = CheckoutBinding.inflate(inflater, container, false)
        binding = checkoutBinding
        return checkoutBinding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // The `@Suppress` on this method covers the deprecated `getSerializable`. A missing or
        // different argument throws here.
        val item = requireArguments().getSerializable(ARG_ITEM) as Item
        viewModel.item = item
        binding.tvItemName.text = item.information.name ?: item.displayName
        binding.tvStoreName.text = item.store.store_name
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnPlus.setOnClickListener(ViewClickListener(0, this))
        binding.btnMinus.setOnClickListener { if (quantity > 1) quantity-- }
        binding.btnBackToPayment.setOnClickListener(SwitchClickListener(0, this))
        binding.btnShowMethods.setOnClickListener(PopupClickListener(0, this))
        binding.btnPay.setOnClickListener(CheckoutClickListener(this))
        binding.googlePayButton.root.setOnClickListener { startGooglePay() }
        setLegalText()
        // Starts on step 1 with the loading view shown, until the payment methods arrive and a
        // handler hides it.
        showStep(1)
        setLoading(true)
        quantity = 1

        // The value the observer gets is ignored; the total is read again from the view model and
        // shown with 2 decimals.
        viewModel.priceCalculations.observe(viewLifecycleOwner) {
            binding.tvTotalPrice.text = CurrencyFormatter.format(getTotalPrice(), 2)
        }
        viewModel.paymentMethods.observe(viewLifecycleOwner) { methods -> onPaymentMethods(methods) }
        viewModel.error.observe(viewLifecycleOwner) { error -> error?.let { onCheckoutError(it) } }
        paymentViewModel.processing.observe(viewLifecycleOwner) { setProcessing(it) }
        // Only `AUTHORIZED` and `FAILED` act; a null payment does nothing.
        paymentViewModel.payment.observe(viewLifecycleOwner) { payment ->
            when (payment?.state) {
                PaymentState.AUTHORIZED -> onPaid(payment.orderId)
                PaymentState.FAILED -> onPaymentFailed()
                null -> Unit
            }
        }
        paymentViewModel.error.observe(viewLifecycleOwner) { error -> error?.let { onPaymentFailed() } }
        // Its result arrives through the `paymentMethods` observer above, and a failure arrives
        // through the `error` observer.
        viewModel.loadPaymentMethods()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows step 1 (quantity and price), 2 (payment details) or 3 (payment methods). */
    fun showStep(step: Int) {
        val binding = binding ?: return
        // Step 2 shows the summary together with the payment details. Step 3 hides the summary,
        // and any other number hides all three panels.
        binding.stepSummary.visibility = if (step == 1 || step == 2) View.VISIBLE else View.GONE
        binding.stepPayment.visibility = if (step == 2) View.VISIBLE else View.GONE
        binding.stepMethods.visibility = if (step == 3) View.VISIBLE else View.GONE
    }

    /** The payment options are being fetched or set up. */
    fun setLoading(loading: Boolean) {
        binding?.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** A payment is under way: the pay button waits. */
    fun setProcessing(processing: Boolean) {
        val binding = binding ?: return
        binding.processingView.visibility = if (processing) View.VISIBLE else View.GONE
        // The button is disabled while processing, so a second tap cannot start another payment.
        binding.btnPay.isEnabled = !processing
    }

    fun setGooglePayActive(active: Boolean) {
        googlePayActive = active
    }

    /** Shows or hides the default (card) payment and its pay button. */
    fun setDefaultPaymentVisible(visible: Boolean) {
        val binding = binding ?: return
        binding.cardForm.visibility = if (visible) View.VISIBLE else View.GONE
        binding.btnPay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Sets up the card payment with [payLabel] on the pay button. */
    fun showDefaultPayment(payLabel: String) {
        val binding = binding ?: return
        setLoading(false)
        binding.btnPay.text = payLabel
        // The card is labelled `CREDITCARD` with the current total, for example 12.5 shown as
        // 12.50.
        setPaymentTitle(PaymentType.CREDITCARD.titleResId, CurrencyFormatter.format(getTotalPrice(), 2))
        val card = CardComponent(PaymentMethod("scheme"))
        useComponent(card)
        val fields = listOf(binding.etCardNumber, binding.etExpiry, binding.etCvc)
        // Removes the previous card watcher from all three fields before adding the new one, so
        // one change never feeds two components.
        cardWatcher?.let { old -> fields.forEach { it.removeTextChangedListener(old) } }
        val watcher = afterTextChanged {
            // Every edit sends all three fields together, so the component always validates the
            // whole card.
            card.inputDataChanged(CardInputData(binding.etCardNumber.text.toString(), binding.etExpiry.text.toString(), binding.etCvc.text.toString()))
        }
        cardWatcher = watcher
        fields.forEach { it.addTextChangedListener(watcher) }
        // `ComponentStateObserver` receives the card component's states.
        card.observe(viewLifecycleOwner, ComponentStateObserver(this))
    }

    fun getTotalPrice(): Double = viewModel.totalPrice()

    fun setPaymentTitle(titleResId: Int, price: String) {
        binding?.tvPaymentTitle?.text = getString(R.string.checkout_payment_title, getString(titleResId), price)
    }

    /** Forgets the state of the previous input; a new one arrives with the next change. */
    fun resetPayment() {
        // Only the stored state is cleared; the component and its watchers stay in place.
        paymentState = null
    }

    /** Asks the API again how the payment under way stands. */
    fun refresh() {
        paymentViewModel.refresh()
    }

    /** Pays the reserved order (reserving it first) with the component's [state]. */
    fun pay(state: GenericComponentState, thirdParty: Boolean) {
        // An invalid state is ignored: nothing is stored and processing is not shown.
        if (!state.isValid) return
        paymentState = state
        setProcessing(true)
        lifecycleScope.launch {
            // `ensureOrder` supplies the order id and may suspend. If it throws, the button is
            // released and the checkout error dialog opens, and no payment is sent.
            val orderId = try {
                viewModel.ensureOrder()
            } catch (e: Exception) {
                setProcessing(false)
                onCheckoutError(e)
                return@launch
            }
            // The waiting dialog opens before the payment call, with the method type naming the
            // third party.
            if (thirdParty) showWaitForThirdParty(orderId, state.data.type)
            // Uses the component's type and token, plus the return URL given to `newInstance`,
            // which may be null.
            paymentViewModel.pay(orderId, state.data.type, state.data.token, requireArguments().getString(ARG_RETURN_URL))
        }
    }

    private fun onPaymentMethods(methods: List<PaymentMethods>) {
        val binding = binding ?: return
        // `LinkedHashSet` drops duplicate icons and keeps the API's order. Methods without a type
        // give no icon.
        val icons = LinkedHashSet(methods.mapNotNull { it.paymentType?.let(::iconOf) })
        binding.iconLayout.removeAllViews()
        icons.forEach { binding.iconLayout.addView(PaymentOptionIconView(it, requireActivity())) }
        // The layout listener receives a separate set copied from the icons.
        binding.iconLayout.viewTreeObserver.addOnGlobalLayoutListener(IconLayoutListener(binding.iconLayout, this, HashSet(icons)))
        binding.methodList.removeAllViews()
        // One row per method with a type. The views are removed first, so a second list of methods
        // replaces the rows rather than adding to them.
        methods.forEach { method ->
            val type = method.paymentType ?: return@forEach
            val row = PreferredPaymentButton(requireContext())
            row.bind(type, PreferredPaymentCallback(this))
            binding.methodList.addView(row)
        }
        val availability = SwitchConsumer(this, 0, getString(R.string.checkout_pay_button))
        val googlePay = methods.firstOrNull { it.paymentType == PaymentType.GOOGLEPAY }
        if (googlePay != null) {
            // The availability check runs only when Google Pay is among the methods. Otherwise the
            // consumer gets `false` at once.
            GooglePayComponent.isAvailable(PaymentMethod("googlepay"), googlePayConfiguration(), GooglePayAvailabilityCallback(this, googlePay, availability))
        } else {
            availability.accept(false)
        }
    }

    /** Pays with a method picked from the list or the preferred-method button. */
    fun startPayment(type: PaymentType) {
        val binding = binding ?: return
        // Null when the view model has no methods or none of the picked type.
        viewModel.selectedMethod = viewModel.getPaymentMethods()?.firstOrNull { it.paymentType == type }
        setLoading(false)
        showStep(2)
        // Google Pay uses no form and pays straight from its component's state.
        if (type == PaymentType.GOOGLEPAY) {
            startGooglePay()
            return
        }
        if (type == PaymentType.CREDITCARD) {
            setDefaultPaymentVisible(true)
            showDefaultPayment(getString(R.string.checkout_pay_button))
            return
        }
        setDefaultPaymentVisible(false)
        binding.btnPay.visibility = View.VISIBLE
        binding.methodInput.visibility = View.VISIBLE
        // Clears any text left from another method before the new component's watcher is attached.
        binding.methodInput.text = null
        binding.methodInput.hint = getString(
            when (type) {
                PaymentType.IDEAL -> R.string.checkout_ideal_issuer_hint
                PaymentType.MBWAY -> R.string.checkout_mbway_phone_hint
                else -> R.string.checkout_blik_code_hint
            }
        )
        setPaymentTitle(type.titleResId, CurrencyFormatter.format(getTotalPrice(), 2))
        // `CREDITCARD` and `GOOGLEPAY` have already returned, so here `else` covers `BLIK`.
        when (type) {
            PaymentType.IDEAL -> {
                val ideal = IdealComponent(PaymentMethod("ideal"))
                useComponent(ideal)
                watchMethodInput { ideal.inputDataChanged(IdealInputData(it)) }
                // iDEAL and MB WAY have their own state and error observers; BLIK shares the
                // card's `ComponentStateObserver`.
                ideal.observe(viewLifecycleOwner, IdealStateObserver(this))
                ideal.observeErrors(viewLifecycleOwner, IdealErrorObserver(this))
            }
            PaymentType.MBWAY -> {
                val mbway = MBWayComponent(PaymentMethod("mbway"))
                useComponent(mbway)
                watchMethodInput { mbway.inputDataChanged(MBWayInputData(it)) }
                mbway.observe(viewLifecycleOwner, MbwayStateObserver(this))
                mbway.observeErrors(viewLifecycleOwner, MbwayErrorObserver(this))
            }
            else -> {
                val blik = BlikComponent(PaymentMethod("blik"))
                useComponent(blik)
                watchMethodInput { blik.inputDataChanged(BlikInputData(it)) }
                blik.observe(viewLifecycleOwner, ComponentStateObserver(this))
                blik.observeErrors(viewLifecycleOwner, BlikErrorObserver(this))
            }
        }
    }

    private fun startGooglePay() {
        // Created once. Its observer is registered only at creation, so reopening Google Pay does
        // not add a second observer. Each state it emits is paid with `thirdParty` false.
        val googlePay = googlePayComponent ?: GooglePayComponent(PaymentMethod("googlepay")).also { component ->
            googlePayComponent = component
            component.observe(viewLifecycleOwner) { state -> pay(state, false) }
        }
        googlePay.startGooglePayScreen()
    }

    private fun useComponent(newComponent: PaymentComponent<*>) {
        // A new component invalidates any earlier state; the pay button stays disabled until a
        // handler enables it.
        component = newComponent
        paymentState = null
        binding?.btnPay?.isEnabled = false
    }

    /**
     * The amount is in minor units, for example 12.5 becomes 1250. The currency is null when the
     * selected item or its price is missing.
     */
    private fun googlePayConfiguration() =
        GooglePayConfiguration(null, Math.round(getTotalPrice() * 100), viewModel.selectedItem()?.information?.price?.currency)

    private fun showWaitForThirdParty(orderId: String, type: String) {
        val dialog = WaitForThirdPartyDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("orderId", orderId)
            // The type string chooses the title resource: `"ideal"` and `"mbway"` have their own,
            // and any other type uses the BLIK title.
            putInt("name", when (type) {
                "ideal" -> R.string.payment_type_ideal_title
                "mbway" -> R.string.payment_type_mbway_title
                else -> R.string.payment_type_blik_title
            })
        }
        dialog.listener = object : WaitForThirdPartyDialogFragment.ThirdPartyListener {
            // Leaving for the order overview gives up the order and returns the form to its unpaid
            // state.
            override fun onOrderOverviewAction(str: String?) {
                viewModel.abandonOrder()
                resetPayment()
                setProcessing(false)
            }
        }
        waitDialog = dialog
        dialog.show(childFragmentManager, "WaitForThirdParty")
    }

    private fun dismissWaitForThirdParty() {
        // Dismisses only a dialog that is still added. Allowing state loss lets a late payment
        // result close it too.
        waitDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        waitDialog = null
    }

    private fun onPaid(orderId: String?) {
        dismissWaitForThirdParty()
        val item = viewModel.selectedItem()
        val activity = requireActivity()
        // `EMAIL` is always included; `PHONE` is added only when the user has no phone number. For
        // example, a user with a phone who wants push notifications gets only `EMAIL`, and one
        // without a phone who turned notifications off gets all three.
        val destinations = CountryInfo.instance.currentUser().let { user -> ArrayList(listOfNotNull(PostPurchaseNavigation.EMAIL,
            PostPurchaseNavigation.PHONE.takeIf { user.phoneNumber.isNullOrEmpty() }, PostPurchaseNavigation.NOTIFICATIONS.takeIf { !user.wantsPushNotifications() })) }
        // a donation has its own success screen, with the store's name
        val intent = if (activity is DonationActivity) {
            Intent(activity, DonationSuccessActivity::class.java).putExtra("storeName", item?.store?.store_name)
        } else {
            Intent(activity, PurchaseSuccessActivity::class.java)
                .putExtra("sharingUrl", item?.sharingUrl)
                .putExtra("isManufacture", item?.itemType == PARCEL_TYPE)
                .putExtra("quantity", quantity)
        }.putExtra("receiptId", orderId).putStringArrayListExtra("destinations", destinations)
        // Cleared before leaving, so the view model no longer holds the order that was just paid.
        viewModel.orderId = null
        activity.startActivity(intent)
        // State loss is allowed, because this can run when a result arrives while the activity is
        // stopped.
        dismissAllowingStateLoss()
    }

    /** The payment was refused: its order is given up, and the user may try again. */
    private fun onPaymentFailed() {
        dismissWaitForThirdParty()
        // The view model state is cleared first, so a new attempt starts without the previous
        // state.
        viewModel.clearState()
        resetPayment()
        setProcessing(false)
        viewModel.trackEvent(AnalyticsEvent.CORE_PURCHASE_ERROR, mapOf("Type" to (component?.type ?: "googlepay")))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.checkout_payment_failed_title)
            .setMessage(R.string.checkout_payment_failed_message)
            .setPositiveButton(R.string.checkout_ok, null)
            .show()
    }

    /** A checkout call failed: sold out goes back to discover, other errors say so. */
    private fun onCheckoutError(error: Throwable) {
        setLoading(false)
        // Sold out means HTTP 400 with `"SOLD_OUT"` in the body. Reading the body consumes it, so
        // it can be read only once here.
        val soldOut = error.isHttpError(400) && (error as retrofit2.HttpException).response()?.errorBody()?.string().orEmpty().contains("SOLD_OUT")
        AlertDialog.Builder(requireContext())
            .setMessage(if (soldOut) R.string.checkout_sold_out_message else R.string.checkout_error_message)
            .setPositiveButton(R.string.checkout_ok) { _, _ -> if (soldOut) BackToDiscoverAction(this).invoke() }
            .show()
    }

    private fun setLegalText() {
        val binding = binding ?: return
        val links = viewModel.legalConfig.legalLinks()
        // The two links are filled into the HTML text; each link span is then swapped for a
        // `CallbackUrlSpan` on the same range.
        val text = SpannableString(HtmlCompat.fromHtml(getString(R.string.checkout_legal_text, links.termsUrl, links.privacyUrl), HtmlCompat.FROM_HTML_MODE_LEGACY))
        text.getSpans(0, text.length, URLSpan::class.java).forEach {
            val start = text.getSpanStart(it)
            val end = text.getSpanEnd(it)
            text.removeSpan(it)
            text.setSpan(CallbackUrlSpan(requireActivity(), UrlSpanAction(this, it), it.url), start, end, 0)
        }
        // Without `LinkMovementMethod` the spans would be drawn but would not react to taps.
        binding.tvLegal.movementMethod = LinkMovementMethod.getInstance()
        binding.tvLegal.text = text
    }

    /** The address step of a parcel is done: go on to the payment. */
    override fun onDone() {
        showStep(2)
    }

    override fun onDismissed(success: Boolean) {
        // A dismissal without success gives up the reserved order; a successful one moves on to
        // the payment step.
        if (success) showStep(2) else viewModel.abandonOrder()
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        // Closing the dialog with back or an outside tap also gives up the reserved order.
        viewModel.abandonOrder()
    }

    /**
     * This `when` has no `else`, so it must list every `PaymentType`, and each type has an icon.
     */
    private fun iconOf(type: PaymentType): Int = when (type) {
        PaymentType.CREDITCARD -> R.drawable.payment_icon_card
        PaymentType.GOOGLEPAY -> R.drawable.payment_icon_googlepay
        PaymentType.IDEAL -> R.drawable.payment_icon_ideal
        PaymentType.MBWAY -> R.drawable.payment_icon_mbway
        PaymentType.BLIK -> R.drawable.payment_icon_blik
    }

    private fun watchMethodInput(onChange: (String) -> Unit) {
        val input = binding?.methodInput ?: return
        methodWatcher?.let { input.removeTextChangedListener(it) }
        // Only one method watcher is attached at a time; the previous one is removed above.
        methodWatcher = afterTextChanged { onChange(input.text.toString()) }.also { input.addTextChangedListener(it) }
    }

    private fun afterTextChanged(action: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = action()
    }

    /** Starts the payment with the method a preferred-method button stands for. */
    class PreferredPaymentCallback(private val fragment: EmbeddedPaymentFragment) : (PaymentType) -> Unit {
        override fun invoke(type: PaymentType) = fragment.startPayment(type)
    }

    companion object {
        /**
         * Argument keys used by `newInstance`: this file reads `ARG_ITEM` and `ARG_RETURN_URL`.
         */
        const val ARG_ITEM = "item"
        const val ARG_ENTER_FROM = "enter_from"
        const val ARG_RETURN_URL = "returnUrl"
        const val ARG_FILLER_TYPE = "fillerType"

        /** The item type of parcels, which are delivered to an address. */
        const val PARCEL_TYPE = "MANUFACTURER"

        @JvmStatic
        fun newInstance(item: Item, enterFrom: String?, returnUrl: String?, fillerType: String?): EmbeddedPaymentFragment =
            EmbeddedPaymentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ITEM, item)
                    putString(ARG_ENTER_FROM, enterFrom)
                    putString(ARG_RETURN_URL, returnUrl)
                    putString(ARG_FILLER_TYPE, fillerType)
                }
            }

        /**
         * The pay button before any component state: a parcel first gets its delivery address, any
         * other item goes to the payment details.
         */
        @JvmStatic
        fun submitCheckout(fragment: EmbeddedPaymentFragment) {
            // With no state or an invalid one, the method goes on to the parcel check below
            // instead of paying.
            val state = fragment.paymentState
            if (state != null && state.isValid) {
                fragment.pay(state, false)
                return
            }
            // For example, an item of type `"MANUFACTURER"` opens the address dialog, whose
            // `onDone` or `onDismissed(true)` then moves to step 2.
            if (fragment.viewModel.selectedItem()?.itemType == PARCEL_TYPE) {
                CheckoutDialogFragment(fragment).show(fragment.childFragmentManager, "CheckoutDialogFragment")
            } else {
                fragment.showStep(2)
            }
        }
    }
}
