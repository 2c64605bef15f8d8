package com.app.tgtg.model.remote.store.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable

/**
 * Body of getStore: the location the store is seen from (the store id goes in the path).
 */
@Serializable
data class StoreRequest(
    val location: LatLngInfo? = null
)
