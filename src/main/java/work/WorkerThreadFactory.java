package work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory that names each new thread with a fixed prefix and a running number kept per
 * factory.
 */
public final class WorkerThreadFactory implements ThreadFactory {

  /**
   * Atomic, so concurrent newThread calls never share a number; the first thread is numbered 1
   * because the increment happens before use.
   */
  public final AtomicInteger threadCount = new AtomicInteger(0);
  public final boolean isWmPrefix;

  public WorkerThreadFactory(final boolean isWmPrefix) {
    this.isWmPrefix = isWmPrefix;
  }

  @Override
  public java.lang.Thread newThread(final Runnable worker) {
    // With isWmPrefix true, the first two threads are named WM.task-1 and WM.task-2; otherwise
    // they are androidx.work-1 and androidx.work-2.
    String prefix = isWmPrefix ? "WM.task-" : "androidx.work-";
    return new Thread(worker, new StringBuilder(prefix).append(threadCount.incrementAndGet()).toString());
  }
}
