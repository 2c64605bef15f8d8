package observers

import androidx.lifecycle.Observer

/**
 * Hands each event it receives to [onEvent], until it is disposed of; after [dispose] it drops
 * whatever still arrives, so a screen that went away gets no more events.
 */
open class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<T> {

    /** True once [dispose] ran. */
    @Volatile
    var isDisposed: Boolean = false
        private set

    override fun onChanged(value: T) {
        if (!isDisposed) {
            onEvent(value)
        }
    }

    /** Stops the events. */
    fun dispose() {
        isDisposed = true
    }
}
