package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * One month of [MoneySavedResponse]: how many bags the user saved that month ("yyyy-MM").
 */
@Serializable
data class MonthlySaving(
    val magicBagCount: Int = 0,
    val month: String = ""
)
