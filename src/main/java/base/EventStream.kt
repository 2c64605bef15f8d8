package base

import observers.EventObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's screen events: each observer gets the events posted after it subscribed, on the
 * poster's thread, until it is disposed of.
 */
object EventStream {

    private val observers = CopyOnWriteArrayList<EventObserver<Any>>()

    fun subscribe(observer: EventObserver<Any>) {
        observers.add(observer)
    }

    fun post(event: Any) {
        observers.removeAll { it.isDisposed }
        observers.forEach { it.onChanged(event) }
    }
}
