package app.itemlist

import android.animation.ValueAnimator
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import com.google.firebase.installations.FirebaseInstallationsException
import app.util.ViewUtils
import app.tasks.InstallationTask
import app.entries.InstallationEntry
import app.locks.ProcessLock
import java.io.IOException

// Runs the deferred task selected by kind.
class DelayedTask(private val expand: Boolean, private val kind: Int, private val target: Any) : Runnable {
    /**
     * Kind 0 animates the module's container height. Any other kind refreshes the stored
     * installation entry, and expand forces a token fetch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val m = target as SoldOutStateModuleView
                val v = expand
                m.binding.root.requestLayout()
                val height = m.binding.container.height
                val animator = ValueAnimator.ofInt(
                    height,
                    if (v) m.binding.container.height - ViewUtils.dpToPx(62) else m.binding.container.height + ViewUtils.dpToPx(62)
                )
                animator.addUpdateListener(HeightUpdateListener(m))
                animator.addListener(HeightAnimatorListener(m, v))
                // Shrinking waits 250 ms and growing waits 100 ms; both run for 250 ms.
                animator.startDelay = if (v) 250L else 100L
                animator.duration = 250L
                animator.start()
            }
            else -> {
                val m = target as InstallationTask
                val v = expand
                val lockGmsCoreFiaJob = InstallationTask.lock
                var localPersistedInstallationEntry: InstallationEntry
                // The entry is read while holding the in-process lock and, when acquire returns
                // one, the cross-process lock. The finally releases that lock even if the read
                // throws.
                synchronized(lockGmsCoreFiaJob) {
                    val localFirebaseApp = m.app
                    localFirebaseApp.checkNotDeleted()
                    val localContext = ProcessLock.acquire(localFirebaseApp.context)
                    try {
                        localPersistedInstallationEntry = m.store.readEntry()
                    } finally {
                        if (localContext != null) {
                            localContext.release()
                        }
                    }
                }
                var updatedPersistedInstallationEntry: InstallationEntry
                try {
                    updatedPersistedInstallationEntry =
                        if (localPersistedInstallationEntry.status() == 5 || localPersistedInstallationEntry.status() == 3) {
                            m.registerInstallation(localPersistedInstallationEntry)
                        } else {
                            // If not forced and the token needs no refresh, the run ends with
                            // nothing saved or reported.
                            if (!v && !m.tokenChecker.needsRefresh(localPersistedInstallationEntry)) {
                                return
                            }
                            m.fetchAuthToken(localPersistedInstallationEntry)
                        }
                } catch (ex: FirebaseInstallationsException) {
                    m.reportError(ex)
                    return
                }
                // Saved before listeners run and before the status checks, so even a status-5
                // result is persisted.
                m.saveEntry(updatedPersistedInstallationEntry)
                m.onEntryUpdated(localPersistedInstallationEntry, updatedPersistedInstallationEntry)
                if (updatedPersistedInstallationEntry.status() == 4) {
                    m.cacheInstallationId(updatedPersistedInstallationEntry.installationId)
                }
                if (updatedPersistedInstallationEntry.status() == 5) {
                    m.reportError(FirebaseInstallationsException())
                    return
                }
                // Status codes 1 and 2 report an IOException instead of the new state.
                if (updatedPersistedInstallationEntry.statusCode == 2 || updatedPersistedInstallationEntry.statusCode == 1) {
                    m.reportError(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                } else {
                    m.reportState(updatedPersistedInstallationEntry)
                }
            }
        }
    }
}
