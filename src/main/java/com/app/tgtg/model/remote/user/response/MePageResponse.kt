package com.app.tgtg.model.remote.user.response

import kotlinx.serialization.Serializable

/**
 * Reply of getMePage. No caller reads it yet, so it holds no fields.
 */
@Serializable
class MePageResponse
