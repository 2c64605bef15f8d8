/*
 * Abstract base that gathers the retained-component contracts (building activity components and
 * exposing the retained lifecycle) and the component marker.
 */
package app.di;

import component.ComponentMarker;

public abstract class ActivityRetainedComponentBase implements
    dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ComponentMarker {
}
