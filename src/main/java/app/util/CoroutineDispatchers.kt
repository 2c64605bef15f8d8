package app.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers background work runs on. */
object CoroutineDispatchers {
    /** For network and disk work. */
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
