/*
 * Adapts a Kotlin lambda to b_2.c_2, calling it whenever a() runs.
 */
package app.map

import mf.b_2

class ListenerCallback(private val listener: () -> Unit) : b_2.c_2 {
    override fun a() {
        listener()
    }
}
