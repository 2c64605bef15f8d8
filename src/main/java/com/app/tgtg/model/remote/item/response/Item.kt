package com.app.tgtg.model.remote.item.response

import app.model.BaseItem
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import kotlinx.serialization.Serializable

/**
 * An item for sale in a store, with its stock, sales window, pickup and favorite state.
 */
@Serializable
data class Item(
    val displayName: String? = null,
    val itemType: String? = null,
    val distance: Double = 0.0,
    val information: ItemInformation = ItemInformation(),
    val itemsAvailable: Int = 0,
    val newItem: Boolean = false,
    val itemState: ItemState? = null,
    val pickupLocation: LatLngInfo? = null,
    val purchaseEnd: String? = null,
    val soldOutAt: String? = null,
    val store: StoreInformation = StoreInformation(),
    var favorite: Boolean = false,
    val sharingUrl: String? = null,
    val userPurchaseLimit: Int? = null,
    val nextSalesWindowPurchaseStart: String? = null,
    val pickupInterval: PickupInterval = PickupInterval()
) : BaseItem, java.io.Serializable {
    /**
     * The item type as analytics report it; "UNKNOWN" when the item has none.
     */
    fun itemTypeForTrackingValue(): String = itemType ?: "UNKNOWN"
}
