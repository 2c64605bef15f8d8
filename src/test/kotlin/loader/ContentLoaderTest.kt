/*
 * Checks that ContentLoader hands results to the LoaderRegistry entry registered for it, and how
 * AsyncContentLoader cancels load tasks. A result delivered on the main thread reaches the entry
 * at once, while one from another thread reaches it only after Robolectric's main looper runs what
 * was posted. Cancelling moves the current task into cancellingTask, and while that task has not
 * ended a further cancel drops the new task without requesting its cancellation.
 */
package loader

import android.os.Looper
import loadermanager.LoaderRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class ContentLoaderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deliversToTheRegisteredEntryOnAndOffTheMainThread() {
        val loader = ContentLoader<String>(context)
        // A new loader is in the reset state and neither started nor abandoned.
        assertTrue(loader.reset)
        assertFalse(loader.started || loader.abandoned)
        // The entry takes ID 7, which also shows up in the loader's toString.
        val entry = LoaderRegistry.LoaderEntry(7, loader)

        loader.deliverResult("main")
        assertEquals("main", entry.value)

        val worker = Thread { loader.deliverResult("worker") }
        worker.start()
        worker.join()
        // The worker's delivery is posted to the main looper, so the entry still holds "main"
        // until the looper is idled.
        assertEquals("main", entry.value)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("worker", entry.value)
        // The form is the class name, a hex identity and the registered ID, such as
        // ContentLoader{1a2b3c id=7}.
        assertTrue(loader.toString().matches(Regex("ContentLoader\\{[0-9a-f]+ id=7}")))
    }

    @Test
    fun cancelKeepsACancelledTaskUntilItEnds() {
        val loader = AsyncContentLoader<String>(context)
        val task = LoadTask(CompletableFuture<String>())
        loader.task = task
        // The task's future never completes, so this task is still running when cancelLoad is
        // called.
        loader.cancelLoad()
        assertTrue(task.cancelRequested.get())
        assertSame(task, loader.cancellingTask)
        assertNull(loader.task)
        // not started: the content is marked changed
        assertTrue(loader.contentChanged)

        val second = LoadTask(CompletableFuture<String>())
        loader.task = second
        // The first task has not ended and is still in cancellingTask, so second is cleared from
        // task without cancellation being requested on it.
        loader.cancelLoad()
        assertFalse(second.cancelRequested.get())
        assertNull(loader.task)
    }
}
