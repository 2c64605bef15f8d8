package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of getEmailStatus. No caller reads it yet, so it holds no fields.
 */
@Serializable
class EmailStatusResponse
