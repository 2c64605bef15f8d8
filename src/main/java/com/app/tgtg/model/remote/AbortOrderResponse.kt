package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Reply of the abort-order call; the app reads nothing from it.
 */
@Serializable
class AbortOrderResponse
