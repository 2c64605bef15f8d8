package com.app.tgtg.model.remote.user.requests

import kotlinx.serialization.Serializable

/**
 * Request body of selfOnboard. No caller builds it yet, so it holds no fields.
 */
@Serializable
class SelfOnboardRequest
