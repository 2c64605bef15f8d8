/*
 * When invoked, it returns the host activity's default creation extras, so requireActivity throws
 * if the fragment is detached.
 */
package app.ui.clicklisteners

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
