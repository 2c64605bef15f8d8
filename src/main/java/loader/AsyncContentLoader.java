package loader;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A ContentLoader whose load runs as a LoadTask; a cancelled task is kept until it ends.
 */
public class AsyncContentLoader<D> extends ContentLoader<D> {
  public LoadTask task;
  public LoadTask cancellingTask;

  public AsyncContentLoader(@NonNull final Context context) {
    super(context);
  }
}
