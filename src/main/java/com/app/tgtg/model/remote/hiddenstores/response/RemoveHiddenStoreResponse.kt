package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

/**
 * Reply of removeHiddenStore: whether the store was removed.
 */
@Serializable
data class RemoveHiddenStoreResponse(
    val success: Boolean = false
)
