package state

import androidx.lifecycle.MutableLiveData

/**
 * Whether a screen is loading; false until a load starts.
 */
class LoadingState : MutableLiveData<Boolean>(false)
