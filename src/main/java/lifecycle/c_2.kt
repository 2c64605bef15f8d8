package lifecycle

import androidx.lifecycle.ViewModel
import inject.Provider

/** Entry points of the view-model component. */
class c_2 {
    /** Gives the view models the component can build, keyed by their class names. */
    interface b_2 {
        fun getHiltViewModelMap(): Map<String, Provider<ViewModel>>
    }
}
