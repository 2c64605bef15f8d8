package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.Serializable

/**
 * Reply of the delete-saved-card call; the app reads nothing from it yet.
 */
@Serializable
class DeleteCardResponse
