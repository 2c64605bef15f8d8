package com.app.tgtg.model.remote.hiddenstores.response

import kotlinx.serialization.Serializable

/**
 * Reply of unlockHiddenStore: whether the code unlocked a store.
 */
@Serializable
data class UnlockHiddenStoreResponse(
    val success: Boolean = false
)
