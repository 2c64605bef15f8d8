package discovertasks

import app.analytics.AnalyticsEvent
import app.listeners.FavoritesListener
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel
import discoveritems.DiscoverItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the favourite state of an item the user switched in the discover list: the server is
 * told, an added favourite is tracked, [favoritesListener] hears of the change and the buckets are
 * loaded again so the favourites bucket shows it. [onDone] gets whether the server took it.
 */
class ItemAddedTask(
    private val viewModel: DiscoverViewModel,
    private val discoverItem: DiscoverItem,
    private val favoritesListener: FavoritesListener?,
    private val onDone: ((Boolean) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val item = discoverItem.item
        val stored = try {
            viewModel.itemRepository.updateFavorite(item)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The heart goes back to what the server still has.
            item.favorite = !item.favorite
            false
        }
        if (stored) {
            if (item.favorite) {
                viewModel.analytics.logEventWithProperty(AnalyticsEvent.ACTION_ADD_TO_FAVORITES, "Source", discoverItem.fillerType)
            }
            favoritesListener?.onFavoritesChanged()
            viewModel.reloadBuckets()
        }
        onDone?.invoke(stored)
    }
}
