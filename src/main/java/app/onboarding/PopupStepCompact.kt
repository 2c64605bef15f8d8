package app.onboarding

/**
 * Priority 5: a compact popup with a message about the screen's state.
 */
class PopupStepCompact(val message: String?) : PopupWindowStep(5)
