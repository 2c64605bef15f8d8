/*
 * Writes each Boolean it is called with into the shared mutable holder `state`.
 */
package app.discover

import kotlin.jvm.internal.Ref

class AssignBooleanAction(val state: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        state.element = it
    }
}
