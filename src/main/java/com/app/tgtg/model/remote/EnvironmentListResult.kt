package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply of getEnvironmentList: the servers the app can switch to.
 */
@Serializable
data class EnvironmentListResult(
    val entries: List<Server> = emptyList()
)
