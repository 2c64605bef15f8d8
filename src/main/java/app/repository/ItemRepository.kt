package app.repository

import api.ApiService
import app.util.IdGenerator
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import db.LocationManager
import model.Filters

/**
 * The items for sale: searches, single items, the discover buckets around the user's location,
 * manufacturer items and the user's favourites.
 */
class ItemRepository(
    val apiService: ApiService,
    private val userRepository: UserRepository,
    private val locationManager: LocationManager,
    private val idGenerator: IdGenerator,
) {
    suspend fun listItems(request: ListItemRequest): ListItemResponse =
        withTokenRefresh { apiService.listItems(request) }

    /** The item with [itemId], seen from the user's location. */
    suspend fun getItem(itemId: String): Item =
        withTokenRefresh {
            apiService.getItem(itemId, ItemRequest(userRepository.getUser().userId, locationManager.currentLocation()))
        }

    /** Stores the item's favourite state on the server; true once it is stored. */
    suspend fun updateFavorite(item: Item): Boolean {
        val itemId = item.information.itemId ?: return false
        withTokenRefresh { apiService.setItemFavorite(itemId, SetFavoriteRequest(item.favorite)) }
        return true
    }

    suspend fun fetchItems(request: ManufacturerItemsRequest): ManufacturerItemsResponse =
        withTokenRefresh { apiService.getManufacturerItems(request) }

    /** The discover bucket of [fillerType] within [radius] km of the user's location. */
    suspend fun getDiscoverBucket(fillerType: String?, radius: Double, filters: Filters?): DiscoverSingleBucketResponse =
        withTokenRefresh {
            apiService.getDiscoverSingleBucket(
                DiscoverSingleBucketRequest(userRepository.getUser().userId, locationManager.currentLocation(), radius, fillerType, filters)
            )
        }

    /** All discover buckets within [radius] km of the user's location. */
    suspend fun getDiscoverBuckets(radius: Double, filters: Filters?): DiscoverAllBucketsResponse =
        withTokenRefresh {
            apiService.getDiscoverAllBuckets(
                DiscoverAllBucketsRequest(userRepository.getUser().userId, locationManager.currentLocation(), radius, filters)
            )
        }
}
