/*
 * Abstract base collecting the application injector, the entry points for building retained and
 * service components, the fragment context entry point and the marker.
 */
package app.di;

import component.ComponentMarker;

public abstract class ServiceComponentBase implements
    MainApplicationInjector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    ComponentMarker {
}
