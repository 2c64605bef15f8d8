package app.onboarding

/**
 * Priority 2: the pickup times of several orders changed.
 */
class OrdersTimeChangedPopup : PopupWindowStep(PopupPriority.ORDERS_TIME_CHANGED.priority)
