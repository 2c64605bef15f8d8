/*
 * Takes the view through view(). build() then returns a ViewInjector made from the app component,
 * the type that Injection.injectView casts the looked-up component to.
 */
package app.di

import android.view.View
import dagger.hilt.android.internal.builders.ViewComponentBuilder as HiltViewComponentBuilder

/** Builds the component of one view, under its activity's component. */
class ViewComponentBuilder(
    private val singletonComponent: AppComponent,
    @Suppress("UNUSED_PARAMETER") activityRetainedComponent: ActivityRetainedComponentImpl,
    @Suppress("UNUSED_PARAMETER") activityComponent: ActivityComponentImpl,
) : HiltViewComponentBuilder {

    private var view: View? = null

    override fun view(view: View): ViewComponentBuilder {
        this.view = view
        return this
    }

    override fun build(): ViewInjector {
        // Calling build() before view() throws IllegalStateException.
        checkNotNull(view) { "view must be set" }
        return ViewInjector(singletonComponent)
    }
}
