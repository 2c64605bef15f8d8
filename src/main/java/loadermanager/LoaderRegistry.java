package loadermanager;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import loader.ContentLoader;

/**
 * Keeps the loaders; each entry holds a loader's latest result as LiveData.
 */
public class LoaderRegistry {

  /**
   * Registers itself as its loader's listener, so the loader's results become this value.
   */
  public static class LoaderEntry<D> extends MutableLiveData<D>
      implements ContentLoader.OnLoadCompleteListener<D> {
    public final ContentLoader<D> loader;

    public LoaderEntry(final int id, @NonNull final ContentLoader<D> loader) {
      this.loader = loader;
      loader.loaderId = id;
      loader.listener = this;
    }
  }
}
