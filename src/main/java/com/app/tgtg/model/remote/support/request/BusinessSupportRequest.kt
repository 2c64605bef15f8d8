package com.app.tgtg.model.remote.support.request

import kotlinx.serialization.Serializable

/**
 * Body of the business support call; no caller fills it yet.
 */
@Serializable
class BusinessSupportRequest
