package collect

/** Collects items in order; [items] is the list built so far. */
class ListBuilder<T> {
    @JvmField
    val items: MutableList<T> = ArrayList()

    fun add(item: T): ListBuilder<T> {
        items.add(item)
        return this
    }
}
