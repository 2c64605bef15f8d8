/*
 * Hosts a non-cancelable checkout dialog that swaps two kinds of child fragment in one container:
 * an item summary (CheckoutItemsFragment) and an address editor (AddressEditFragment). Child
 * callbacks drive the flow. A confirmed checkout, or a validation result with addressValid ==
 * false, rebuilds the summary through showNextStep. A changed address sets continueTrigger, and
 * its observer opens the editor. Steps pass state through the activity-scoped
 * EmbeddedCheckoutViewModel (selectedAddress, pendingAddress, validationResponse), which is read
 * when fragment arguments are built. The outcome goes to the CheckoutListener around each dismiss
 * call.
 */
package app.dialogs

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.checkout.CheckoutItemsFragment
import app.databinding.CheckoutOrderBinding
import app.settings.AppSettings
import payment.EmbeddedPaymentFragment
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.model.remote.user.requests.UserAddress
import kotlinx.coroutines.launch

class CheckoutDialogFragment(listener: EmbeddedPaymentFragment) :
    DialogFragment(),
    CheckoutItemsFragment.Listener,
    AddressEditFragment.Listener {

    /**
     * onDone follows a retry or a confirmed address. onDismissed follows a cancel with false, or a
     * skip with true only when the view model holds a current address.
     */
    interface CheckoutListener {
        fun onDone()
        fun onDismissed(success: Boolean)
    }

    /**
     * The constructor argument is kept as a CheckoutListener, so the fragment passed in must
     * implement that interface.
     */
    val listener: CheckoutListener = listener

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CheckoutOrderBinding

    /**
     * Built on first access with the fragment's context at that moment, which is null if the
     * fragment is not attached.
     */
    val loadingPopup: LoadingPopupWindow by lazy {
        LoadingPopupWindow(context)
    }

    override fun onCheckoutConfirmed() {
        showNextStep()
    }

    override fun onCancelRequested() {
        dismiss()
        listener.onDismissed(false)
    }

    override fun onRetryRequested() {
        listener.onDone()
        dismiss()
    }

    override fun onAddressConfirmed() {
        dismiss()
        listener.onDone()
    }

    /**
     * The loading popup stays up until a validation result arrives. Only an explicit addressValid
     * == false moves to the next step; true or null leaves the current step showing. The observer
     * of an earlier selection is removed first, so each result runs one observer.
     */
    override fun onAddressSelected(address: UserAddress?) {
        loadingPopup.showAt(binding.root)
        viewModel.validationResult.removeObservers(viewLifecycleOwner)
        viewModel.validationResult.observe(viewLifecycleOwner, { validationResponse ->
            loadingPopup.hide()
            viewModel.validationResponse = validationResponse
            if (validationResponse.addressValid == false) {
                showNextStep()
            }
        })

        // Recorded before validation starts, so a failed validation's showNextStep can hand this
        // address to the summary.
        viewModel.pendingAddress = address
        // Runs in the activity-scoped view model's scope rather than the fragment's, and the
        // result comes back through validationResult to the observer above.
        viewModel.viewModelScope.launch {
            viewModel.validateAddress(address)
        }
    }

    override fun onAddressSkipped() {
        dismiss()
        // success is true whenever the view model already has a current address, even though no
        // new address was chosen.
        listener.onDismissed(viewModel.currentAddress != null)
    }

    override fun onAddressChanged(address: UserAddress?) {
        // A null address is ignored and leaves all state unchanged.
        address ?: return
        viewModel.selectedAddress = address
        AppSettings.saveUserAddress(address)
        // Fires the continueTrigger observer set in onViewCreated, which opens the address editor
        // for the address just stored.
        viewModel.continueTrigger.value = true
        // Drops the result for the previous address so the next showNextStep does not pass a stale
        // validation.
        viewModel.validationResponse = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.manufacture_checkout_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is not used; the inflated layout below is returned instead.
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        val rootView = inflater.inflate(
            R.layout.checkout_order_parcel_container,
            container,
            false
        ) ?: throw NullPointerException("rootView")
        // The layout root must be a FrameLayout; any other root type throws ClassCastException
        // here.
        val layout = rootView as FrameLayout
        binding = CheckoutOrderBinding(layout)
        return layout
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Puts the host activity's status bar back into light appearance when the dialog closes,
        // through the insets controller from Android R and the legacy visibility flag before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.decorView?.windowInsetsController?.let {
                it.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        } else {
            activity?.window?.decorView?.let {
                it.systemUiVisibility =
                    it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.decorView?.windowInsetsController?.let {
                it.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            }
        } else {
            // Below Android R the light status bar flag is cleared while the dialog shows;
            // onDismiss sets it again.
            activity?.window?.decorView?.let {
                it.systemUiVisibility =
                    it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        dialog?.window?.setWindowAnimations(R.style.waiting_third_party_popup_animation)
        // Back presses and outside touches cannot close the dialog; it closes through the dismiss
        // calls in the child callbacks.
        isCancelable = false

        // The first step is the item summary, which gets an address argument only when one is
        // already selected.
        val checkoutItemFragment = CheckoutItemsFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "item",
            viewModel.checkoutItem()
        )
        viewModel.selectedAddress?.let {
            bundle.putParcelable("userAddress", it)
        }
        checkoutItemFragment.arguments = bundle

        childFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, checkoutItemFragment, null)
            commit()
        }

        // Only a true value acts; false is ignored.
        viewModel.continueTrigger.observe(viewLifecycleOwner, { continueAction ->
            if (continueAction) {
                // Throws if continueTrigger becomes true before selectedAddress is set;
                // onAddressChanged stores the address before setting the trigger.
                val selectedAddress = viewModel.selectedAddress!!
                val addressFragment = AddressEditFragment()
                val bundle = Bundle()
                bundle.putParcelable("userAddress", selectedAddress)
                addressFragment.arguments = bundle

                childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left, 0, 0
                    )
                    replace(R.id.fragment_container, addressFragment, null)
                    commit()
                }
                // Hides any loading popup still up from address validation once the editor is in
                // place.
                loadingPopup.hide()
            }
        })
    }

    /**
     * Rebuilds the summary with the current item, address and validation result, sliding it in
     * from the left, the opposite direction to the editor's entry.
     */
    fun showNextStep() {
        val checkoutFragment = CheckoutItemsFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "item",
            viewModel.checkoutItem()
        )
        // A pending address is used once and takes precedence over the selected one
        viewModel.pendingAddress?.let {
            bundle.putParcelable("userAddress", it)
            viewModel.pendingAddress = null
        } ?: viewModel.selectedAddress?.let {
            bundle.putParcelable("userAddress", it)
        }
        // Gives the summary the validation outcome when one exists; onAddressChanged clears it so
        // that a new address starts without one.
        viewModel.validationResponse?.let {
            bundle.putParcelable(
                "validationResponse",
                it
            )
        }
        checkoutFragment.arguments = bundle
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right, 0, 0
            )
            replace(R.id.fragment_container, checkoutFragment, null)
            commit()
        }
    }

    /**
     * Scoped to the host activity, so these steps and other fragments of that activity share this
     * state, and it outlives recreation of the dialog.
     */
    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()
}
