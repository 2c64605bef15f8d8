package com.app.tgtg.activities.donations

import androidx.lifecycle.ViewModel
import api.ApiService
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.response.Item
import app.repository.UserRepository

class DonationViewModel(
    private val apiService: ApiService,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * The item donated; null until [loadItem] has it.
     */
    var item: Item? = null

    /** Gets the item to donate from the server and keeps it in [item]. */
    suspend fun loadItem(itemId: String): Item = apiService.getItem(itemId, ItemRequest()).also { item = it }
}
