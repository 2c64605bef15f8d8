/*
 * Holds the three LiveData fields the CO2e saved screen observes (the loaded response, a loading
 * flag and errors), along with the repository and analytics used by that screen.
 */
package com.app.tgtg.activities.tabmorestuff.co2esaved

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import data.Resource
import errors.ApiError
import app.repository.UserRepository

class Co2eSavedViewModel(val userRepository: UserRepository, val analytics: EventTrackingManager) : ViewModel() {

    val savedResponse = MutableLiveData<Resource<Co2eSavedResponse>>()

    val loadingState = MutableLiveData<Boolean>()

    val errorState = MutableLiveData<Resource<ApiError>>()
}
