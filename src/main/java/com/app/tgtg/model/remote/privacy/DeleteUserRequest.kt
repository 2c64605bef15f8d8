package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.Serializable

/**
 * Body of the delete-user call; no caller fills it yet.
 */
@Serializable
class DeleteUserRequest
