package com.app.tgtg.activities.donations

import androidx.lifecycle.ViewModel
import api.ApiService
import com.app.tgtg.model.remote.item.response.Item
import app.repository.UserRepository

class DonationViewModel(
    private val apiService: ApiService,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Null until a caller assigns it, because this class never sets it.
     */
    var item: Item? = null
}
