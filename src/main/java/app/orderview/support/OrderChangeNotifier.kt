package app.orderview.support

import kotlin.properties.Delegates

/**
 * Fires on every assignment, even when the new value equals the old one.
 */
object OrderChangeNotifier {
    // Every change is passed on to all registered listeners
    var orderChanged by Delegates.observable("") { _, _, new ->
        listeners.forEach { it.invoke(new) }
    }

    val listeners = arrayListOf<(String) -> Unit>()
}
