package lifecycle

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager
import viewmodel.ComponentFactory

/**
 * The view-model factories of the app's screens: a view model whose class name the screen's
 * component lists is built by the app's own view-model component (app.di.ViewModelFactoryImpl)
 * around its saved state; any other goes to the screen's default factory.
 */
object ViewModelFactories {

    /** The class names of the view models a component offers, and the factory of their component. */
    class ViewModelKeys(@JvmField val keys: Set<String>, @JvmField val factory: ComponentFactory)

    /** Implemented by the activity component. */
    interface ActivityEntryPoint {
        fun getViewModelKeys(): ViewModelKeys
    }

    /** Implemented by the fragment component. */
    interface FragmentEntryPoint {
        fun getViewModelKeys(): ViewModelKeys
    }

    /** The factory for [activity]'s view models; [delegate] builds those the component does not offer. */
    @JvmStatic
    fun getActivityFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        KeyedFactory(EntryPoints.get(activity, ActivityEntryPoint::class.java).getViewModelKeys(), delegate)

    /**
     * The factory for [fragment]'s view models; [delegate] builds those the component does not
     * offer. A fragment without a component of its own offers its activity's view models.
     */
    @JvmStatic
    fun getFragmentFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val keys = if (fragment is GeneratedComponentManager<*>) {
            EntryPoints.get(fragment, FragmentEntryPoint::class.java).getViewModelKeys()
        } else {
            EntryPoints.get(fragment.requireActivity(), ActivityEntryPoint::class.java).getViewModelKeys()
        }
        return KeyedFactory(keys, delegate)
    }

    private class KeyedFactory(
        private val viewModelKeys: ViewModelKeys,
        private val delegate: ViewModelProvider.Factory,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            if (modelClass.name !in viewModelKeys.keys) {
                return delegate.create(modelClass, extras)
            }
            val component = viewModelKeys.factory.create(extras.createSavedStateHandle())
            val provider = component.getHiltViewModelMap()[modelClass.name]
                ?: throw IllegalStateException("No view model of class ${modelClass.name} in the view-model map")
            @Suppress("UNCHECKED_CAST")
            return provider.get() as T
        }
    }
}
