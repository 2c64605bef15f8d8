package app.discover

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The base of [SearchFragment]: its view models come from the app's factory (its activity's).
 */
abstract class SearchFragmentBase : Fragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
