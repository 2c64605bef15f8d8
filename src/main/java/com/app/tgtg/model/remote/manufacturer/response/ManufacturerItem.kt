package com.app.tgtg.model.remote.manufacturer.response

import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.ItemInformation
import kotlinx.serialization.Serializable

/**
 * A manufacturer's item as getManufacturerItems gives it; the app copies it into an Item.
 */
@Serializable
data class ManufacturerItem(
    val displayName: String? = null,
    val distance: Double = 0.0,
    val itemInformation: ItemInformation = ItemInformation(),
    val itemsAvailable: Int = 0,
    val newItem: Boolean = false,
    val pickupLocation: LatLngInfo? = null,
    val purchaseEnd: String? = null,
    val soldOutAt: String? = null,
    val storeInformation: StoreInformation = StoreInformation(),
    val favorite: Boolean = false,
    val sharingUrl: String? = null,
    val userPurchaseLimit: Int? = null,
    val nextSalesWindowPurchaseStart: String? = null
)
