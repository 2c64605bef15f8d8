package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import databinding.ManufactureOverviewBinding

/**
 * The overview of a parcel order before it is paid: the payment options as icons and a confirm
 * button that hands over to the parent's [OrderOverViewListener]. The argument "icons" holds the
 * icons' drawable ids.
 */
class ManufactureOverviewFragment : Fragment() {

    /** Told when the overview is confirmed. */
    interface OrderOverViewListener {
        fun onOrderOverview()
    }

    lateinit var binding: ManufactureOverviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ManufactureOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val icons = HashSet(arguments?.getIntegerArrayList("icons").orEmpty())
        icons.forEach { binding.iconContainer.addView(PaymentOptionIconView(it, requireActivity())) }
        if (icons.isNotEmpty()) {
            binding.iconContainer.viewTreeObserver.addOnGlobalLayoutListener(IconRowLayoutListener(binding.iconContainer, this, icons))
        }
        binding.confirmButton.setOnClickListener(OrderOverviewClickListener(this))
    }
}
