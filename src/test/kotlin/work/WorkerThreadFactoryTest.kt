/*
 * Checks that WorkerThreadFactory names threads by a prefix chosen by its Boolean and a counter
 * that starts at 1 for each factory.
 */
package work

import org.junit.Assert.assertEquals
import org.junit.Test

class WorkerThreadFactoryTest {
    @Test
    fun namesThreadsWithPrefixAndCounter() {
        val wm = WorkerThreadFactory(true)
        assertEquals("WM.task-1", wm.newThread {}.name)
        assertEquals("WM.task-2", wm.newThread {}.name)
        assertEquals("androidx.work-1", WorkerThreadFactory(false).newThread {}.name)
    }
}
