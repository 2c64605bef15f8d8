package lifecycle

import androidx.lifecycle.ViewModel
import javax.inject.Provider

/** Entry points of the view-model component. */
class ViewModelEntryPoints {
    /** Gives the view models the component can build, keyed by their class names. */
    interface ViewModelMap {
        fun getHiltViewModelMap(): Map<String, Provider<ViewModel>>
    }
}
