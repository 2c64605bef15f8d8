package app.sdk

import hn.d_2

/**
 * Holds one call with its headers and raw data. Equality compares all three.
 */
data class SDKCallModel(
    val call: d_2,
    val headers: Map<String, String>,
    val data: String,
)
