/*
 * Abstract base for worker injection; UnredeemedJobInjector extends it.
 */
package app.di;

import component.ComponentMarker;
import tasks.CheckIfUnredeemedJobInjector;

public abstract class WorkerInjectorBase implements
    CheckIfUnredeemedJobInjector,
    ComponentMarker {
}
