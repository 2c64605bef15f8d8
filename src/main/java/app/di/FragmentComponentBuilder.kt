/*
 * Takes the fragment through the chained fragment() setter. build() then creates a
 * FragmentComponentImpl from the three parent components given at construction, so each fragment
 * component sits below one activity's component.
 */
package app.di

import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.builders.FragmentComponentBuilder as HiltFragmentComponentBuilder

/** Builds the component of one fragment, under its activity's component. */
class FragmentComponentBuilder(
    private val singletonComponent: AppComponent,
    private val activityRetainedComponent: ActivityRetainedComponentImpl,
    private val activityComponent: ActivityComponentImpl,
) : HiltFragmentComponentBuilder {

    private var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
        this.fragment = fragment
        return this
    }

    override fun build(): FragmentComponentImpl {
        // Throws IllegalStateException when fragment() was not called first.
        checkNotNull(fragment) { "fragment must be set" }
        return FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent)
    }
}
