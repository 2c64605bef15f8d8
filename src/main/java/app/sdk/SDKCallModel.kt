package app.sdk

import okhttp3.Call as d_2

/**
 * Holds one call with its headers and raw data. Equality compares all three.
 */
data class SDKCallModel(
    val call: d_2,
    val headers: Map<String, String>,
    val data: String,
)
