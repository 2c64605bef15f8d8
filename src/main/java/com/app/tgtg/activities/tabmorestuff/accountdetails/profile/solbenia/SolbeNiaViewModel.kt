/*
 * Loads the signed-in user's hidden-only item list and publishes it to a lazily created LiveData.
 * getUnlockedStores checks the token, runs the request through doGetUnlockedStores, repeats it
 * once after a successful token refresh on a 401, and stores the resulting items; on any other
 * failure the LiveData keeps its previous value.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia

import extensions.isHttpError
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import app.repository.ItemRepository
import db.CountryInfo
import kotlinx.coroutines.launch
import state.LoadingState
import app.util.TokenUtil

class SolbeNiaViewModel(
    val itemRepository: ItemRepository,
    val userSession: CountryInfo
) : ViewModel() {
    val solbeNiaToggle: Lazy<MutableLiveData<Int>> = lazy { MutableLiveData(0) }
    /**
     * Starts with no value (null) until the first successful load and holds the response's items
     * as Any.
     */
    val unlockedStores: Lazy<MutableLiveData<Any>> =
        lazy { MutableLiveData() }
    val loader = LoadingState()
    fun getUnlockedStores() {
        viewModelScope.launch {
            try {
                TokenUtil.validateToken()
                // Only the request itself sits in this inner try, so a failure of the single retry
                // goes straight to the outer catch.
                val items = try {
                    doGetUnlockedStores()
                } catch (e: Exception) {
                    // Retry once after a successful token refresh on 401
                    if (e.isHttpError(401) && TokenUtil.refreshToken()) {
                        doGetUnlockedStores()
                    } else {
                        throw e
                    }
                }
                // Reading .value creates the lazy LiveData on first use; the direct assignment
                // works because viewModelScope runs on the main thread.
                unlockedStores.value.value = items.items
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    private suspend fun doGetUnlockedStores(): ListItemResponse {
        // The location is fixed at 0,0 and hidden-only is set; if the session user's userId is
        // null, the !! throws here and the load ends with no value.
        val request = ListItemRequest.Builder()
            .setUserId(
                userSession.currentUser().userId!!
            )
            .setLocation(LatLngInfo(0.0, 0.0))
            .setHiddenOnly(true)
            .build()
        return itemRepository.listItems(request)
    }

}
