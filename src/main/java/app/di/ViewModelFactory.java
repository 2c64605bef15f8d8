package app.di;

import androidx.lifecycle.SavedStateHandle;

import viewmodel.ComponentFactory;

/**
 * Holds the app and retained components for building view models; it keeps nothing
 * activity-scoped. Each create builds a new view-model component around one saved state.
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

  @Override
  public ViewModelFactoryImpl create(final SavedStateHandle savedStateHandle) {
    return new ViewModelFactoryImpl(singletonComponent, activityRetainedComponent, savedStateHandle);
  }
}
