package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/**
 * Request body of savePushToken. No caller builds it yet, so it holds no fields.
 */
@Serializable
class PushToken
