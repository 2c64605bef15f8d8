/*
 * Checks under Robolectric that one back press through a dispatcher calls a
 * LambdaBackPressedCallback's function once, passing that same callback as the argument.
 */
package androidx.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackPressCallbackTest {
    @Test
    fun handsItselfToItsFunction() {
        val received = mutableListOf<OnBackPressedCallback>()
        val callback = LambdaBackPressedCallback({ received += it }, true)
        val dispatcher = OnBackPressedDispatcher()
        dispatcher.addCallback(callback)
        // There is one press, so exactly one recorded entry is expected.
        dispatcher.onBackPressed()
        assertEquals(1, received.size)
        assertSame(callback, received[0])
    }
}
