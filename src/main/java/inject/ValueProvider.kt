package inject

/** Gives a value of T on each get. */
fun interface ValueProvider<T> : javax.inject.Provider<T> {
    override fun get(): T
}
