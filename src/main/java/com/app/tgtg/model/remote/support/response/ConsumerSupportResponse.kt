package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.Serializable

/**
 * Reply of the consumer support call; the app reads nothing from it yet.
 */
@Serializable
class ConsumerSupportResponse
