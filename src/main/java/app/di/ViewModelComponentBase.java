/*
 * Abstract base for the view model component, exposing the view model map contract.
 */
package app.di;

import component.ComponentMarker;

public abstract class ViewModelComponentBase implements
    lifecycle.ViewModelEntryPoints.ViewModelMap,
    ComponentMarker {
}
