package app.ui.anim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.util.ExperimentManager
import com.app.tgtg.R

/**
 * A fragment whose layout is one padded container ([binding] while its view exists); a
 * [PaddingUpdateListener] animates the container's bottom padding. The DI gives it an
 * [ExperimentManager].
 */
open class BindingHolder : Fragment() {

    lateinit var experimentManager: ExperimentManager

    /** The binding of the fragment's view; null while it has none. */
    var binding: BindingHolderBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = BindingHolderBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/** Binding of binding_holder: the fragment's root and its padded container. */
class BindingHolderBinding(
    private val rootView: FrameLayout,
    @JvmField val container: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BindingHolderBinding {
            val root = inflater.inflate(R.layout.binding_holder, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Binds the layout whose root is [rootView]; throws when the container is missing. */
        @JvmStatic
        fun bind(rootView: View): BindingHolderBinding {
            val container = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.container)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(R.id.container)
                )
            return BindingHolderBinding(rootView as FrameLayout, container)
        }
    }
}
