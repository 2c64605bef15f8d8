package com.app.tgtg.model.remote.payment

import kotlinx.serialization.Serializable

/**
 * One entry of an item's price calculations; the app reads nothing from it yet.
 */
@Serializable
class PriceCalculation
