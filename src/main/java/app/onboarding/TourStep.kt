package app.onboarding

import databinding.ActivityMainBinding

/**
 * One popup of the main screen's popup series (order changes, banners, the onboarding tour).
 * PopupQueue picks among the registered steps by [getPriority], lowest number first.
 */
abstract class TourStep {
    abstract fun show(binding: ActivityMainBinding?)
    abstract fun hide(binding: ActivityMainBinding?)
    abstract fun getPriority(): Int
    abstract fun isActive(): Boolean
    abstract fun isSkippable(): Boolean
    abstract fun deactivate()
}
