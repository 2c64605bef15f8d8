package component

import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * Marks the app's hand-written components (app.di), so Hilt's component managers and EntryPoints
 * accept them as generated components of each kind.
 */
interface ComponentMarker :
    GeneratedComponent,
    ActivityRetainedComponent,
    ActivityComponent,
    FragmentComponent,
    ViewComponent,
    ServiceComponent
