package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * An API server the app can talk to: its name, base URL (domain) and whether it is production.
 * The defaults are the production server.
 */
@Serializable
data class Server(
    val name: String = "Production",
    val domain: String = "https://api.app.example/",
    val production: Boolean = true
) {
    /** This server as a JSON string, as the server switcher saves it. */
    fun toJson(): String = json.encodeToString(Server.serializer(), this)

    companion object {
        private val json = Json { encodeDefaults = true }
    }
}
