package app.onboarding

/**
 * Priority 5: a compact popup with a message about the screen's state.
 */
class ScreenStatePopup(val message: String?) : PopupWindowStep(PopupPriority.SCREEN_STATE.priority)
