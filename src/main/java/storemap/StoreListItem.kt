package storemap

import com.app.tgtg.model.remote.item.response.Item

/** One row of the store page's list: an item of the store. */
data class StoreListItem(val item: Item)
