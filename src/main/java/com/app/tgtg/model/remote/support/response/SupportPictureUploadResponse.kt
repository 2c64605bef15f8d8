package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.Serializable

/**
 * Reply of the support picture upload; the app reads nothing from it yet.
 */
@Serializable
class SupportPictureUploadResponse
