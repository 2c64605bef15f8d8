package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * An image of an item, by its current URL.
 */
@Serializable
data class Picture(
    val currentUrl: String = ""
) : java.io.Serializable
