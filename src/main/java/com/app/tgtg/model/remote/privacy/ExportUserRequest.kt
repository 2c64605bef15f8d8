package com.app.tgtg.model.remote.privacy

import kotlinx.serialization.Serializable

/**
 * Body of the export-user-data call; no caller fills it yet.
 */
@Serializable
class ExportUserRequest
