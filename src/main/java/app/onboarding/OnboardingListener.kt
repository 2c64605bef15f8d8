/*
 * Receives next, skip and close events from the onboarding tour tooltip.
 */
package app.onboarding

import app.discover.DiscoverStep

interface OnboardingListener {
    fun onNext(step: DiscoverStep)
    fun onSkip(step: DiscoverStep)
    fun onClose()
}
