package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

/**
 * Body of sendTrackingEvents: the events to send, each as name/value pairs.
 */
@Serializable
data class TrackingEventsRequest(
    val events: List<Map<String, String>> = emptyList()
)
