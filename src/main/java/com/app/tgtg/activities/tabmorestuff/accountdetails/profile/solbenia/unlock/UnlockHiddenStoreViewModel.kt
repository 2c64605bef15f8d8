package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

import androidx.lifecycle.ViewModel
import app.repository.ItemRepository
import app.repository.UserRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import extensions.isHttpError
import kotlinx.coroutines.launch

class UnlockHiddenStoreViewModel(
    private val itemRepository: ItemRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * The holder is created lazily, on the first read of state.
     */
    val state: Lazy<MutableLiveData<UnlockState>> =
        lazy { MutableLiveData() }

    /**
     * Unlocks the hidden store whose code is [code] for the signed-in user. The state goes to
     * Loading, then Unlocked, or InvalidCode when the server refuses the code (400), else Failed.
     */
    fun unlock(code: String) {
        state.value.value = UnlockState.Loading
        viewModelScope.launch {
            state.value.value = try {
                val request = UnlockHiddenStoreRequest(code.trim(), userRepository.getUser().userId)
                if (itemRepository.apiService.unlockHiddenStore(request).success) UnlockState.Unlocked else UnlockState.InvalidCode
            } catch (e: Exception) {
                if (e.isHttpError(400)) UnlockState.InvalidCode else UnlockState.Failed
            }
        }
    }
}
