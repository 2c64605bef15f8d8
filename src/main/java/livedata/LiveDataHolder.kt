package livedata

import androidx.lifecycle.MutableLiveData

/** Holds a screen's state or result for its observers: a MutableLiveData. */
typealias LiveDataHolder<T> = MutableLiveData<T>
