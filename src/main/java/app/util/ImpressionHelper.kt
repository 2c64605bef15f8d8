package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Impression
import app.analytics.ImpressionSource
import app.analytics.ImpressionType
import com.app.tgtg.model.remote.item.response.Item

/**
 * Turns the items a list shows into impressions, once per item and list: the key of each item
 * already reported stays in [impressionKeys] until a caller removes it (when its row leaves the
 * screen), so the item is reported again the next time it is shown.
 */
class ImpressionHelper {

    /** The keys (item id followed by the list's name) of the items already reported. */
    val impressionKeys: MutableSet<String> = HashSet()

    /**
     * Reports each item of [items] that [layoutManager] shows now and that was not reported yet to
     * [onImpression]. [items] holds one entry per adapter row; rows without an item are null.
     */
    fun trackImpressions(
        items: List<Item?>,
        layoutManager: LinearLayoutManager,
        source: ImpressionSource,
        onImpression: (Impression) -> Unit,
    ) {
        report(items, layoutManager, source, onImpression)
    }

    /** The impression of [item] seen as [type] outside a list, e.g. on its details screen. */
    fun buildImpression(item: Item, type: ImpressionType, filler: String?): Impression =
        Impression(
            itemId = item.information.itemId.orEmpty(),
            storeId = item.store.store_id,
            source = null,
            type = type,
            position = -1,
            filler = filler,
            timestamp = System.currentTimeMillis(),
        )

    private fun report(
        items: List<Item?>,
        layoutManager: LinearLayoutManager,
        source: ImpressionSource,
        onImpression: (Impression) -> Unit,
    ) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        for (position in first..minOf(last, items.lastIndex)) {
            val item = items[position] ?: continue
            val itemId = item.information.itemId ?: continue
            if (impressionKeys.add(itemId + source.name)) {
                onImpression(
                    Impression(
                        itemId = itemId,
                        storeId = item.store.store_id,
                        source = source,
                        type = ImpressionType.LIST,
                        position = position,
                        filler = null,
                        timestamp = System.currentTimeMillis(),
                    )
                )
            }
        }
    }
}
