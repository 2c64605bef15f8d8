/*
 * Takes the saved-state holder through savedStateHandleHolder(). build() then makes an
 * ActivityRetainedComponentImpl below the app component.
 */
package app.di

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/** Builds the retained component of one activity, under the app component. */
class RetainedComponentBuilder(private val singletonComponent: AppComponent) : ActivityRetainedComponentBuilder {

    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): RetainedComponentBuilder {
        this.savedStateHandleHolder = savedStateHandleHolder
        return this
    }

    override fun build(): ActivityRetainedComponentImpl {
        // build() throws IllegalStateException until savedStateHandleHolder() has been called. The
        // new component is made from the app component alone.
        checkNotNull(savedStateHandleHolder) { "savedStateHandleHolder must be set" }
        return ActivityRetainedComponentImpl(singletonComponent)
    }
}
