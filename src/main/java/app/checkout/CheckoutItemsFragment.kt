package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.UserAddressValidationResponse
import databinding.CheckoutItemsBinding

/**
 * The review step of the parcel checkout: the item and quantity, the delivery address and, after a
 * failed validation, why it cannot be used. Its buttons go to the parent's [Listener].
 */
class CheckoutItemsFragment : Fragment() {

    /** What the parent does with this step's buttons. */
    interface Listener {
        /** The address is reviewed and valid: go on to pay. */
        fun onAddressConfirmed()

        /** The user gave up the checkout. */
        fun onCancelRequested()

        /** The address could not be checked: start the payment again. */
        fun onRetryRequested()

        /** Back to this step from the address editor. */
        fun onCheckoutConfirmed()

        /** The user chose a new address. */
        fun onAddressChanged(address: UserAddress?)
    }

    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()
    private var binding: CheckoutItemsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CheckoutItemsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        val args = requireArguments()
        val checkoutItem = BundleCompat.getParcelable(args, "item", EmbeddedCheckoutViewModel.CheckoutItem::class.java)
        val address = BundleCompat.getParcelable(args, "userAddress", UserAddress::class.java)
        val validation = BundleCompat.getParcelable(args, "validationResponse", UserAddressValidationResponse::class.java)
        val listener = parentFragment as Listener

        checkoutItem?.let {
            binding.tvItem.text = getString(R.string.checkout_items_line, it.quantity, it.item.information.name ?: it.item.displayName ?: "")
        }
        binding.tvAddress.text = address?.let { listOfNotNull(it.name, it.addressLine, listOfNotNull(it.postalCode, it.city).joinToString(" ")).joinToString("\n") }
            ?: getString(R.string.checkout_no_address)
        val invalid = validation?.addressValid == false
        binding.tvAddressError.visibility = if (invalid) View.VISIBLE else View.GONE
        binding.btnConfirm.isEnabled = address != null && !invalid
        binding.btnConfirm.setOnClickListener { listener.onAddressConfirmed() }
        binding.btnEditAddress.setOnClickListener {
            // The editor opens on the address shown here, or an empty form.
            viewModel.selectedAddress = address ?: UserAddress()
            viewModel.continueTrigger.value = true
        }
        binding.btnCancel.setOnClickListener { listener.onCancelRequested() }
        binding.btnRetry.visibility = if (validation != null && validation.addressValid == null) View.VISIBLE else View.GONE
        binding.btnRetry.setOnClickListener { listener.onRetryRequested() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
