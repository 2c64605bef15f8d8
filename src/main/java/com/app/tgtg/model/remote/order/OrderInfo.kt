package com.app.tgtg.model.remote.order

import kotlinx.serialization.Serializable

/**
 * Reply of the order status call; the app reads nothing from it.
 */
@Serializable
class OrderInfo
