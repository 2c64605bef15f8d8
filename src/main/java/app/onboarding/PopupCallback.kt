/*
 * Notified by PopupQueue each time it decides a tour step should appear.
 */
package app.onboarding

interface PopupCallback {
    fun onPopupShow(popup: TourStep)
}
