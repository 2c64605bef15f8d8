package app.onboarding

/**
 * Priority 2: the pickup times of several orders changed.
 */
class PopupStepTwo : PopupWindowStep(2)
