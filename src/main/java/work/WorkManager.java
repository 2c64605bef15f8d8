/*
 * Abstract work-scheduling contract: it looks up observable work status by id, and enqueues a list
 * of work items under a unique name with a policy for existing work of that name.
 */
package work;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.UUID;

@SuppressLint("AddedAbstractMethod")
public abstract class WorkManager {

  @NonNull
  public abstract LiveData getWorkInfoLiveData(@NonNull final UUID id);

  @NonNull
  public abstract WorkOperation enqueue(@NonNull final String uniqueWorkName,
      @NonNull WorkPolicy existingWorkPolicy,
      @NonNull List<WorkItem> work);
}
