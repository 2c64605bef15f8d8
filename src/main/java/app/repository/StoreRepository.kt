package app.repository

import api.ApiService
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest

/** The stores: one store with its items, seen from a location. */
class StoreRepository(private val apiService: ApiService) {

    /** A store as the server gives it. */
    class StoreResult(val store: StoreInformation)

    /** The store with [storeId], its distances taken from [location]. */
    suspend fun fetchStore(storeId: String, location: LatLngInfo?): StoreResult =
        StoreResult(withTokenRefresh { apiService.getStore(storeId, StoreRequest(location)) })
}
