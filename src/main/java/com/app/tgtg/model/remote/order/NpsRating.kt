package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * The NPS part of an order rating: the score and an optional comment.
 */
@Serializable
data class NpsRating(
    val score: Int? = null,
    val comment: String? = null,
)
