/*
 * Predicate that is true only for AdapterItem instances; null and other values give false.
 */
package app.discover

import sections.AdapterItem

object IsAdapterItemPredicate: (Any?)->Boolean {
    override fun invoke(receiver: Any?): Boolean {
        return receiver is AdapterItem
    }
}
