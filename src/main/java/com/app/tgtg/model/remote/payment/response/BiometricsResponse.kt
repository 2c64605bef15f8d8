package com.app.tgtg.model.remote.payment.response

import kotlinx.serialization.Serializable

/**
 * Reply of the payment biometrics call; the app reads nothing from it yet.
 */
@Serializable
class BiometricsResponse
