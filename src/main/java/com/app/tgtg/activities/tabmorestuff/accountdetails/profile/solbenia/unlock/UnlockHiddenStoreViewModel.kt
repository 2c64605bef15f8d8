package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock

import androidx.lifecycle.ViewModel
import app.repository.ItemRepository
import app.repository.UserRepository
import nb.LiveDataHolder

class UnlockHiddenStoreViewModel(
    private val itemRepository: ItemRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * The holder is created lazily, on the first read of state.
     */
    val state: Lazy<LiveDataHolder<UnlockState>> =
        lazy { LiveDataHolder() }
}
