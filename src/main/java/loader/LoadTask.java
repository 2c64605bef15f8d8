package loader;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A load running on an executor: its future, and whether a cancel was asked for.
 */
public class LoadTask {
  public final AtomicBoolean cancelRequested = new AtomicBoolean(false);
  public final Future<?> future;

  public LoadTask(final Future<?> future) {
    this.future = future;
  }
}
