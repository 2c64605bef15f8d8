package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import inject.ValueProvider;
import memo.CachedProvider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

  public final AppComponent singletonComponent;

  /**
   * Self reference handed to the activity component builders created in activityComponentBuilder().
   */
  public final ActivityRetainedComponentImpl activityRetainedComponent =
      this;

  public ValueProvider<ActivityRetainedLifecycle> cacheProvider;

  public ActivityRetainedComponentImpl(final AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    initialize();
  }

  @SuppressWarnings("unchecked") // To suppress the warnings in the provider cast.
  private void initialize() {
    // The factory makes a new RetainedLifecycleImpl on each get(); any reuse across calls
    // depends on CachedProvider.wrap.
    this.cacheProvider = CachedProvider.wrap(new ActivityRetainedCacheFactory<ActivityRetainedLifecycle>());
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // Every activity under this retained component gets its cache from this provider.
    return cacheProvider.get();
  }

  public static final class ActivityRetainedCacheFactory<T> implements ValueProvider<T> {
    @Override
    public T get() {
      return (T) new RetainedLifecycleImpl();
    }
  }
}
