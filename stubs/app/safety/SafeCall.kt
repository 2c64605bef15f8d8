// Stand-in for the Facebook SDK's crash shield: a call that threw once is not made again.
package app.safety

import android.util.Log

/** Remembers the objects whose calls threw, so callers can skip them from then on. */
object SafeCall {
    private val crashing = mutableSetOf<Any>()

    fun isObjectCrashing(o: Any): Boolean = synchronized(crashing) { o in crashing }

    fun handleThrowable(o: Any, e: Throwable) {
        synchronized(crashing) { crashing.add(o) }
        Log.w("SafeCall", "Call failed and is switched off", e)
    }
}
