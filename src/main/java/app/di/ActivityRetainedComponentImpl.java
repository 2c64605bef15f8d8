package app.di;

import cache.RetainedCache;
import inject.ValueProvider;
import lifecycle.DefaultRetainedCache;
import memo.CachedProvider;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

  public final AppComponent singletonComponent;

  /**
   * Self reference handed to the activity component builders created in b().
   */
  public final ActivityRetainedComponentImpl activityRetainedComponent =
      this;

  public ValueProvider<RetainedCache> cacheProvider;

  public ActivityRetainedComponentImpl(final AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    initialize();
  }

  @SuppressWarnings("unchecked") // To suppress the warnings in the provider cast.
  private void initialize() {
    // The factory makes a new DefaultRetainedCache on each get(); any reuse across a() calls
    // depends on CachedProvider.wrap.
    this.cacheProvider = CachedProvider.wrap(new ActivityRetainedCacheFactory<RetainedCache>());
  }

  @Override
  public ActivityComponentBuilder b() {
    return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
  }

  @Override
  public RetainedCache a() {
    // Every activity under this retained component gets its cache from this provider.
    return cacheProvider.get();
  }

  public static final class ActivityRetainedCacheFactory<T> implements ValueProvider<T> {
    @Override
    public T get() {
      return (T) new DefaultRetainedCache();
    }
  }
}
