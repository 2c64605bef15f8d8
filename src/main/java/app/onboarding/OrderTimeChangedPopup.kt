package app.onboarding

import com.app.tgtg.model.remote.Order

/**
 * Priority 1: the pickup time of one order changed; it wraps that order.
 */
class OrderTimeChangedPopup(val order: Order) : PopupWindowStep(PopupPriority.ORDER_TIME_CHANGED.priority)
