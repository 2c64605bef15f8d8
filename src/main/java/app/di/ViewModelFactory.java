package app.di;

import viewmodel.ComponentFactory;

/**
 * Holds the app and retained components for building view models; it keeps nothing
 * activity-scoped.
 */
public final class ViewModelFactory implements ComponentFactory {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelFactory(
      final AppComponent singletonComponent,
      final ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
