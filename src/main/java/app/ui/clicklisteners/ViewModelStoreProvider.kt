/*
 * Gives the host activity's view-model store, so view models obtained through it share that
 * activity's store.
 */
package app.ui.clicklisteners

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
