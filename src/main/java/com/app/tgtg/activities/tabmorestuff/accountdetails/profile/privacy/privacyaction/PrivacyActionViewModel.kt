package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import repository.UserRepository

class PrivacyActionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository

) : ViewModel() {

    var action: String? = null


    /**
     * True only when the saved "ACTION" value equals "DELETE_ACCOUNT"; a missing key gives false.
     */
    fun isDeleteAccount() = savedStateHandle.get<String>("ACTION") == "DELETE_ACCOUNT"


}
