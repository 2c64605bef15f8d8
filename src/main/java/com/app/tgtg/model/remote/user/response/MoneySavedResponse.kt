package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of getMoneySaved: the user's savings month by month.
 */
@Serializable
data class MoneySavedResponse(
    val monthlySavings: List<MonthlySaving> = emptyList()
)
