package insets

import observers.CallbackObserver

/**
 * The margins a screen's content keeps from the window's edges (status bar, bottom navigation),
 * and their updates: each subscriber gets the current margins, then every change.
 */
class WindowMargins {

    /** Margins in pixels. */
    data class Margins(val top: Int = 0, val bottom: Int = 0)

    var current: Margins = Margins()
        private set

    private val observers = mutableListOf<CallbackObserver<Margins>>()

    fun subscribe(observer: CallbackObserver<Margins>) {
        observers.removeAll { it.isDisposed }
        observers += observer
        observer.onNext(current)
    }

    fun update(margins: Margins) {
        current = margins
        observers.removeAll { it.isDisposed }
        observers.toList().forEach { it.onNext(margins) }
    }
}
