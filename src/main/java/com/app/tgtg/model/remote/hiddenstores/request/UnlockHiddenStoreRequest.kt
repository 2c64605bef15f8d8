package com.app.tgtg.model.remote.hiddenstores.request

import kotlinx.serialization.Serializable

/**
 * Body of unlockHiddenStore: the code the user typed and the user it unlocks the store for.
 */
@Serializable
data class UnlockHiddenStoreRequest(
    val code: String = "",
    val userId: String? = null
)
