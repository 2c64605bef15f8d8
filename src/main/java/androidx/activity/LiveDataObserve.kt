@file:JvmName("LiveDataObserveKt")

package androidx.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Observe helper: passes each value of a LiveData to a plain function while [owner] is active.
 */
object LiveDataObserve {

    /** Observes [liveData] for the lifetime of [owner], handing every value to [onChanged]. */
    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
        liveData.observe(owner, Observer { value -> onChanged(value) })
    }
}

/** Observes this LiveData for the lifetime of [owner], handing every value to [onChanged]. */
fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    LiveDataObserve.observe(this, owner, onChanged)
}
