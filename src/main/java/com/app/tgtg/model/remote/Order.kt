package com.app.tgtg.model.remote

import com.app.tgtg.model.remote.order.OrderInterval
import com.app.tgtg.model.remote.order.OrderPrice
import com.app.tgtg.model.remote.order.OrderState
import kotlinx.serialization.Serializable

/**
 * One order of the user, as the order endpoints return it. The last three fields are kept on the
 * device: needsSync marks a redeem not yet sent to the server, and the two change flags are set
 * when a fresh copy differs from the stored one. Serializable so it can travel in an Intent or a
 * SavedStateHandle.
 */
@Serializable
data class Order(
    val orderId: String = "",
    var state: OrderState? = null,
    val orderType: String? = null,
    val itemId: String? = null,
    val storeId: String? = null,
    val storeName: String? = null,
    val storeNameAndBranch: String? = null,
    val pickupInterval: OrderInterval = OrderInterval(),
    val redeemInterval: OrderInterval? = null,
    val priceIncludingTaxes: OrderPrice? = null,
    val canShowBestBeforeExplainer: Boolean = false,
    var needsSync: Boolean? = false,
    var hasCollectionTimeChanged: Boolean = false,
    var hasCollectionStateChanged: Boolean = false,
) : java.io.Serializable {

    /**
     * The order type as the Item_Type value of tracking events; "UNKNOWN" when the order has none.
     */
    fun orderTypeMappedToItemTypeForTracking(): String = orderType ?: "UNKNOWN"
}
