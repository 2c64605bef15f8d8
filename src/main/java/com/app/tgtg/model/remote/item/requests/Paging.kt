package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Page number and page size of a paged list request; null leaves either to the server.
 */
@Serializable
data class Paging(
    val page: Int? = null,
    val pageSize: Int? = null
)
