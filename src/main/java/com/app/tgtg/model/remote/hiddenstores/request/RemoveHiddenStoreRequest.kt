package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.Serializable

/**
 * Body of removeHiddenStore: the hidden store to remove from the user's list.
 */
@Serializable
data class RemoveHiddenStoreRequest(
    val storeId: String? = null,
    val userId: String? = null
)
