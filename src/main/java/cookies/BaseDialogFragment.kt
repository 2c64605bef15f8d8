package cookies

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import lifecycle.ViewModelFactories

/**
 * A dialog of the app: its view models come from the app's view-model factory, built with the
 * dialog's own arguments as their saved state. Its fields are injected by its activity
 * (base.BaseActivity) before it attaches.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
