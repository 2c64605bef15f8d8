package discoveritems

import com.app.tgtg.model.remote.item.response.Item

/**
 * An item shown in the discover list, with the filler type of the bucket it is shown in.
 */
data class DiscoverItem(val item: Item, val fillerType: String)
