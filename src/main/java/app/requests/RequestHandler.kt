package app.requests

/**
 * Runs a screen's requests; its [Callback] hears of a failed one (DeferredTask kind 15).
 */
interface RequestHandler {

    /** Told that a request failed. */
    fun interface Callback {
        fun onError()
    }
}
