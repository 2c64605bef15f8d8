package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import kotlinx.coroutines.launch

import app.repository.UserRepository

class PrivacyActionViewModel(
    private val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository

) : ViewModel() {

    var action: String? = null

    /** Whether the last request to the server succeeded; null until one has finished. */
    val result = MutableLiveData<Boolean?>()

    /**
     * True only when the saved "ACTION" value equals "DELETE_ACCOUNT"; a missing key gives false.
     */
    fun isDeleteAccount() = savedStateHandle.get<String>("ACTION") == "DELETE_ACCOUNT"

    /** Asks the server to send the user an export of their data. */
    fun requestData() {
        viewModelScope.launch {
            result.value = runCatching {
                userRepository.apiService.exportUserData(userRepository.getUser().userId.orEmpty(), ExportUserRequest())
            }.isSuccess
        }
    }

    /** Deletes the user's account at the server. */
    fun deleteAccount() {
        viewModelScope.launch {
            result.value = runCatching {
                userRepository.apiService.deleteUser(userRepository.getUser().userId.orEmpty(), DeleteUserRequest())
            }.isSuccess
        }
    }
}
