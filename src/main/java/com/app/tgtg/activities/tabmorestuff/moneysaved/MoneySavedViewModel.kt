package com.app.tgtg.activities.tabmorestuff.moneysaved

import app.analytics.EventTrackingManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as v_2
import errors.ApiError
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import data.Resource
import app.repository.UserRepository

class MoneySavedViewModel(val userRepository: UserRepository, val tracker: EventTrackingManager) : ViewModel() {

    val moneySaved = v_2<Resource<MoneySavedResponse>>()

    val loading = v_2<Boolean>()
    /**
     * This is the same object as loading, so values set on loading reach observers of
     * loadingState.
     */
    val loadingState = loading

    val stateResult: v_2<Resource<ApiError>> = v_2()
}
