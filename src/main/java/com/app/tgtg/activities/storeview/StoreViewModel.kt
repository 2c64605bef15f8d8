/*
 * Holds the store screen's state as three LiveData pairs: the activity posts through the mutable
 * store, loading and error fields and observes their read-only views. The store information and id
 * passed to the screen are read once, at construction, from the SavedStateHandle. The injected
 * store repository, location manager and event tracker are used directly by the activity.
 */
package com.app.tgtg.activities.storeview

import app.analytics.EventTrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.StoreInformation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import db.LocationManager
import app.repository.StoreRepository
import app.repository.UserRepository

@HiltViewModel
class StoreViewModel @Inject constructor (
  val userRepository: UserRepository,
  val storeRepository: StoreRepository,
  val eventTrackingManager: EventTrackingManager,
  val locationManager: LocationManager,
  val savedStateHandle: SavedStateHandle
) : ViewModel() {

  val mutableStore = MutableLiveData<StoreInformation>()
  val store: LiveData<StoreInformation> = mutableStore

  val mutableLoading = MutableLiveData<Boolean>()
  val loading: LiveData<Boolean> = mutableLoading

  val mutableError = MutableLiveData<Boolean>()
  val error: LiveData<Boolean> = mutableError

  /**
   * When non-null, the activity posts this directly and skips fetching by storeId.
   */
  val storeInfo: StoreInformation? = savedStateHandle.get<StoreInformation>("store")
  val storeId: String? = savedStateHandle.get<String>("store_id")
}
