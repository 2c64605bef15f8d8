/*
 * Returns the host activity's default view-model factory, so it throws via requireActivity when
 * the fragment is detached.
 */
package app.ui.clicklisteners

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
