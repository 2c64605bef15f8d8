package com.app.tgtg.model.remote.payment.request

import kotlinx.serialization.Serializable

/**
 * Body of the delete-saved-card call; no caller fills it yet.
 */
@Serializable
class DeleteCardRequest
