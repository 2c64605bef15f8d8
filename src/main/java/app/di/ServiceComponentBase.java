package app.di;

import component.ComponentMarker;

/**
 * Includes MainApplicationInjector, so a subclass must provide injectMainApplication.
 */
public abstract class ServiceComponentBase implements
    MainApplicationInjector,
    gl.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.a_2,
    dagger.hilt.android.internal.managers.g.a_2,
    ComponentMarker {
}
