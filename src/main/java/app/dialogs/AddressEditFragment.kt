package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.model.remote.user.requests.UserAddress
import databinding.FragmentAddressEditBinding

/**
 * The address step of the parcel checkout: a form for the delivery address. "Check address" has
 * the API validate it; a valid one is kept (parent's onAddressChanged) and can then be confirmed.
 */
class AddressEditFragment : Fragment() {

    /** What the parent does with this step's buttons. */
    interface Listener {
        /** Validate [address] for the order. */
        fun onAddressSelected(address: UserAddress?)

        /** Leave without an address. */
        fun onAddressSkipped()
    }

    /** Told when the order overview is asked for. */
    interface OrderOverviewListener {
        fun onOrderOverviewClicked()
    }

    val viewModel: EmbeddedCheckoutViewModel by activityViewModels()
    lateinit var binding: FragmentAddressEditBinding

    /** Set while a validation asked for here has not been answered. */
    private var awaitingValidation = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddressEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val address = arguments?.let { BundleCompat.getParcelable(it, "userAddress", UserAddress::class.java) }
        address?.let {
            binding.etName.setText(it.name)
            binding.etAddressLine.setText(it.addressLine)
            binding.etPostalCode.setText(it.postalCode)
            binding.etCity.setText(it.city)
            binding.etPhone.setText(it.phone)
        }
        // The saved address is the one last validated; only that one can be confirmed as it is.
        binding.btnConfirm.isEnabled = address != null && address == viewModel.currentAddress
        val dialog = parentFragment as CheckoutDialogFragment
        binding.btnCheck.setOnClickListener {
            awaitingValidation = true
            dialog.onAddressSelected(formAddress())
        }
        binding.btnConfirm.setOnClickListener { dialog.onCheckoutConfirmed() }
        binding.btnSkip.setOnClickListener { dialog.onAddressSkipped() }
        binding.overviewButton.root.visibility = if (parentFragment is OrderOverviewListener) View.VISIBLE else View.GONE
        binding.overviewButton.root.setOnClickListener { OrderOverviewClickHandler(this).invoke(it) }
        viewModel.validationResult.observe(viewLifecycleOwner) { response ->
            if (!awaitingValidation) return@observe
            awaitingValidation = false
            if (response.addressValid == true) dialog.onAddressChanged(formAddress())
        }
    }

    private fun formAddress() = UserAddress(
        binding.etName.text.toString().trim(),
        binding.etAddressLine.text.toString().trim(),
        binding.etPostalCode.text.toString().trim(),
        binding.etCity.text.toString().trim(),
        null,
        binding.etPhone.text.toString().trim().ifEmpty { null }
    )
}
