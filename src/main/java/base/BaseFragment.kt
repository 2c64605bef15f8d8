package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import lifecycle.ViewModelFactories

/**
 * The base of the app's fragments. It does what the DI's generated base class would: the fragment
 * has its own component under its activity's, and its view models come from the app's view-model
 * factory. Its fields are injected by its [BaseActivity] before it attaches.
 */
open class BaseFragment : Fragment(), GeneratedComponentManagerHolder {

    private val componentManager: FragmentComponentManager by lazy { FragmentComponentManager(this) }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
