/*
 * Holds the money-saved screen's state as three LiveData the activity observes: the loaded
 * response, a loading flag, and an API error result. The repository and the tracker come in
 * through the constructor.
 */
package com.app.tgtg.activities.tabmorestuff.moneysaved

import app.analytics.EventTrackingManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import errors.ApiError
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import data.Resource
import app.repository.UserRepository

class MoneySavedViewModel(val userRepository: UserRepository, val tracker: EventTrackingManager) : ViewModel() {

    val moneySaved = MutableLiveData<Resource<MoneySavedResponse>>()

    val loading = MutableLiveData<Boolean>()

    val stateResult: MutableLiveData<Resource<ApiError>> = MutableLiveData()
}
