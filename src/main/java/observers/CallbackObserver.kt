package observers

/**
 * Passes each value it is sent to [callback] until it is disposed; the one that subscribed it
 * keeps it to dispose of later.
 */
class CallbackObserver<T>(private val callback: (T) -> Unit) {

    var isDisposed: Boolean = false
        private set

    fun onNext(value: T) {
        if (!isDisposed) callback(value)
    }

    fun dispose() {
        isDisposed = true
    }
}
