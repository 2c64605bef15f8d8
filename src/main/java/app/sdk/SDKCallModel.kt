/*
 * Immutable holder pairing an OkHttp Call with its header map and a data string.
 */
package app.sdk

import okhttp3.Call

data class SDKCallModel(
    val call: Call,
    val headers: Map<String, String>,
    val data: String,
)
