package app.onboarding

/**
 * Priority 4: several orders were cancelled or changed state.
 */
class OrdersStateChangedPopup : PopupWindowStep(PopupPriority.ORDERS_STATE_CHANGED.priority)
