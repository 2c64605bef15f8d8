package app.onboarding

import com.app.tgtg.model.remote.Order

/**
 * Priority 1: the pickup time of one order changed; it wraps that order.
 */
class OrderPopupStep(val order: Order) : PopupWindowStep(1)
