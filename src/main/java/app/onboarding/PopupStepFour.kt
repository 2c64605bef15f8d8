package app.onboarding

/**
 * Priority 4: several orders were cancelled or changed state.
 */
class PopupStepFour : PopupWindowStep(4)
