package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a coroutine in a given scope: `CoroutineLauncher.launch(scope) { ... }`.
 */
object CoroutineLauncher {

    /** Launches [block] in [scope] and returns its job. */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
