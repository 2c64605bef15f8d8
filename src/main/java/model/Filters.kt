package model

import kotlinx.serialization.Serializable

/**
 * The user's search filters, sent with item searches; cleared filters keep only [preservedValue].
 */
@Serializable
data class Filters(
    val defaultValue: Boolean = false,
    val preservedValue: Boolean = false,
)
