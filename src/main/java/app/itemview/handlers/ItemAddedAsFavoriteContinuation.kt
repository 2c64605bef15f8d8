package app.itemview.handlers

import app.analytics.AnalyticsEvent
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item

/**
 * Stores the favorite state of an item and tracks it when the item is a favorite
 *
 * @param item [Item] whose favorite state is stored
 */
suspend fun ItemViewViewModel.itemAddedAsFavorite(item: Item) {
	// Failures are swallowed; tracking runs only after updateFavorite succeeds and the item is a
	// favorite.
	runCatching {
		_favoriteSaved.value = itemRepository.updateFavorite(item)
		if (item.favorite) analytics.logEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", "Item")
	}
}
