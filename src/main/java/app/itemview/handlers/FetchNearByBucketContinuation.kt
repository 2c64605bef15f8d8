/*
 * Builds a request for up to ten nearby in-stock items and sends it, retrying once after a token
 * refresh on HTTP 401. On success it clears the loading flag and posts the items. Any failure,
 * including a missing user id, only clears loading.
 */
package app.itemview.handlers

import app.util.TokenUtil
import app.util.ViewUtils
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import extensions.isHttpError
import formatting.CurrencyFormatter

/** Fetches nearby items with stock and publishes them; failures only end the loading state */
suspend fun ItemViewViewModel.fetchNearByBucket() {
	runCatching {
		val builder = ListItemRequest.Builder()
			.setFilter(filtersRepository.storedFilters)
			.setUserId(userRepository.getUser().userId!!)
			.setLocation(locationManager.currentLocation())
			.setPageSize(10)
			.setRadius(
				ViewUtils.searchRadius().let { radius ->
					when {
						// With imperial units the radius is scaled by 0.621371, so a radius of 10
						// becomes about 6.21.
						CurrencyFormatter.usesImperialUnits() -> radius * 0.621371
						else -> radius
					}
				},
			)
			.setWithStockOnly(true)
			.apply {
				// Pass the current item's id when it is not available
				item.value?.let { if (!ViewUtils.isAvailable(it)) savedStateHandle.get<String>("item_id")?.let { id -> setSoldOutItemId(id) } }
			}

		suspend fun fetch(): ListItemResponse {
			TokenUtil.validateToken()
			// Only a 401 followed by a successful refresh retries, and only once; any other error
			// propagates to onFailure.
			return try { itemRepository.listItems(builder.build()) } catch (exc: Exception) { if (exc.isHttpError(401) && TokenUtil.refreshToken()) itemRepository.listItems(builder.build()) /* Retry once */ else throw exc }
		}

		val response = fetch()
		_loading.value = false
		_items.postValue(response.items)
		hasSuggestion = response.items.isNotEmpty()
	}
	.onFailure { _loading.value = false }
}
