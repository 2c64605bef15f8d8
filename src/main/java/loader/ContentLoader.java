/*
 * Base loader that keeps the application context and hands finished data to a registered listener,
 * choosing how to publish by the calling thread. cancelLoad works on the task fields of
 * AsyncContentLoader, so it requires this object to be an instance of that subclass.
 */
package loader;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.settings.AppSettings;

import loadermanager.LoaderRegistry;

public class ContentLoader<D> {

  public int loaderId;
  public OnLoadCompleteListener<D> listener;
  public boolean contentChanged;

  public interface OnLoadCompleteListener<D> {
  }

  public boolean started = false;
  public boolean abandoned = false;
  public boolean reset = true;
  public final Context appContext;

  public ContentLoader(@NonNull final Context context) {
    // Only the application context is kept, so the loader does not retain the Context it was built
    // with.
    appContext = context.getApplicationContext();
  }

  public void deliverResult(final D data) {
    final OnLoadCompleteListener<D> listener = this.listener;
    if (listener != null) {
      // The listener must be a LoaderRegistry.LoaderEntry; with no listener the data is dropped.
      final LoaderRegistry.LoaderEntry<D> loader = (LoaderRegistry.LoaderEntry) listener;
      // On the main thread the value is set directly; on any other thread it is posted.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        loader.setValue(data);
      } else {
        // Publish the data.
        loader.postValue(data);
      }
    }
  }

  public void onStartLoading() {
  }

  public void onStopLoading() {
    throw new NullPointerException();
  }

  public final void cancelLoad() {
    AsyncContentLoader loader = (AsyncContentLoader) this;
    if (loader.task != null) {
      if (!loader.started) {
        loader.contentChanged = true;
      }
      // If an earlier cancellation is still pending, the current task is simply dropped. Otherwise
      // the task is flagged, and its future is cancelled without interrupting. The task is kept as
      // the cancelling task only if that cancel succeeded.
      if (loader.cancellingTask != null) {
        loader.task = null;
      } else {
        final LoadTask task = loader.task;
        task.cancelRequested.set(true);
        final boolean cancelled = task.future.cancel(false);
        if (cancelled) {
          loader.cancellingTask = loader.task;
        }
        loader.task = null;
      }
    }
  }

  @Override
  public final String toString() {
    // Produces the class tag followed by, for loader id 3, " id=3}".
    final StringBuilder sb = new StringBuilder(64);
    AppSettings.buildShortClassTag(this, sb);
    sb.append(" id=");
    sb.append(loaderId);
    sb.append("}");
    return sb.toString();
  }
}
