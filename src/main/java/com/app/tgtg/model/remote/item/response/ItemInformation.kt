package com.app.tgtg.model.remote.item.response

import kotlinx.serialization.Serializable

/**
 * The descriptive part of an item: id, cover picture, packaging and category.
 */
@Serializable
data class ItemInformation(
    val itemId: String? = null,
    val coverPicture: Picture = Picture(),
    val packagingOption: PackagingOption = PackagingOption(),
    val itemCategory: String? = null,
    val name: String? = null,
    val description: String? = null,
    val price: com.app.tgtg.model.remote.order.OrderPrice? = null
) : java.io.Serializable
