package com.app.tgtg.model.remote.feedback.request

import kotlinx.serialization.Serializable

/**
 * Body of sendUserFeedback: the chosen rating and the review text (empty when none).
 */
@Serializable
data class UserFeedbackRequest(
    val rating: String = "",
    val review: String = ""
)
