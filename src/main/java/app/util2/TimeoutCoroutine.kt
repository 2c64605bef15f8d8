package app.util2

import kotlinx.coroutines.TimeoutCancellationException

class TimeoutCoroutine<U, T : U>(
    @JvmField
    val timeMillis: Long,
    uCont: TimeoutContinuation<T>,
) : kotlinx.coroutines.internal.r_2<T>(uCont, uCont.context),
    Runnable
{
    // Appends the time limit to the inherited text.
    override fun Q(): String = super.Q() + "(timeMillis=$timeMillis)"

    override fun run() {
        // The exception names the limit and this coroutine.
        q(TimeoutCancellationException("Timed out waiting for $timeMillis ms", this))
    }
}
