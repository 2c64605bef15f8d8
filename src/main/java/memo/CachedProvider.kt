package memo

import inject.ValueProvider

/** A provider that asks its delegate once and then keeps returning that first value. */
class CachedProvider<T> private constructor(private var delegate: ValueProvider<T>?) : ValueProvider<T> {

    @Volatile
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        var result = value
        if (result === UNSET) {
            synchronized(this) {
                result = value
                if (result === UNSET) {
                    result = delegate!!.get()
                    value = result
                    delegate = null
                }
            }
        }
        return result as T
    }

    companion object {
        private val UNSET = Any()

        /** Wraps [provider] so it is asked only once; a provider that already caches is returned as is. */
        @JvmStatic
        fun <T> wrap(provider: ValueProvider<T>): ValueProvider<T> =
            if (provider is CachedProvider<T>) provider else CachedProvider(provider)
    }
}
