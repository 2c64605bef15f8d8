package com.app.tgtg.model.remote.feedback

import kotlinx.serialization.Serializable

/**
 * A rating picked in the feedback sheet; [value] is the text sent for it, NONE when none is
 * picked.
 */
@Serializable
enum class FeedbackRating(val value: String) {
    NONE(""),
    ONE("1"),
    TWO("2"),
    THREE("3"),
    HAPPY("HAPPY"),
    SAD("SAD")
}
