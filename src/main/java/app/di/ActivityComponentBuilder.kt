/*
 * Collects the activity through the chained activity() setter. build() then makes an
 * ActivityComponentImpl from the app and retained components this builder was constructed with.
 */
package app.di

import android.app.Activity
import dagger.hilt.android.internal.builders.ActivityComponentBuilder as HiltActivityComponentBuilder

/** Builds the component of one activity, under its retained component. */
class ActivityComponentBuilder(
    private val singletonComponent: AppComponent,
    private val activityRetainedComponent: ActivityRetainedComponentImpl,
) : HiltActivityComponentBuilder {

    private var activity: Activity? = null

    override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = activity
        return this
    }

    override fun build(): ActivityComponentImpl {
        // Calling build() before activity() throws IllegalStateException.
        checkNotNull(activity) { "activity must be set" }
        return ActivityComponentImpl(singletonComponent, activityRetainedComponent)
    }
}
