package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * How an item is packed, with the name analytics report for it.
 */
@Serializable
data class PackagingOption(
    val trackingName: String = ""
) : java.io.Serializable
