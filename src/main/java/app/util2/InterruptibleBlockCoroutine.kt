package app.util2

import java.util.concurrent.CancellationException

class InterruptibleBlockCoroutine<T>(
    private val blocking: () -> T
) : suspend (TaskScope) -> T {

    override suspend fun invoke(scope: TaskScope): T {
        val context = scope.coroutineContext
        try {
            // The guard is set up before the blocking call and cleared in finally, so clearing
            // runs before the catch below.
            val guard = InterruptGuard(jobOf(context))
            guard.setup()
            try {
                return blocking()
            } finally {
                guard.clearInterrupt()
            }
        } catch (e: InterruptedException) {
            // The interruption becomes a cancellation that keeps the original exception as its
            // cause.
            throw CancellationException("Blocking call was interrupted due to parent cancellation")
                .apply { initCause(e) }
        }
    }
}
