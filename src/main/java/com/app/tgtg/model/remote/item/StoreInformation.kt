package com.app.tgtg.model.remote.item

import kotlinx.serialization.Serializable

/**
 * A store as the API gives it; passed between screens as an Intent extra.
 */
@Serializable
data class StoreInformation(
    val store_id: String? = null
) : java.io.Serializable
