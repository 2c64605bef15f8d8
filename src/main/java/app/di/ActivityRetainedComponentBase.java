package app.di;

import component.ComponentMarker;

/**
 * Interfaces ActivityRetainedComponentImpl must supply methods for.
 */
public abstract class ActivityRetainedComponentBase implements
    fl.a_2,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3,
    ComponentMarker {
}
