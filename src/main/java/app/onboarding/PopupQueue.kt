/*
 * Decides which TourStep is shown, through popupCallback, and when. A lone popup goes straight to
 * the callback as currentPopup; while seriesRunning is true, incoming popups collect in
 * activatedPopups and runPopupLoop picks among them by priority, tracking a non-skippable
 * currentPopup and a skippable pendingPopup side by side. Whenever the loop settles a choice it
 * ends the series and clears the list. In business mode, calls marked filtered show nothing.
 */
package app.onboarding

import app.settings.AppSettings
import databinding.ActivityMainBinding
import db.CountryInfo
import logging.Logger

class PopupQueue(val popupCallback: PopupCallback) {

    var currentPopup: TourStep? = null
    var pendingPopup: TourStep? = null
    /**
     * Holds no duplicates and keeps arrival order, so firstOrNull picks the earliest popup of each
     * priority.
     */
    val activatedPopups = ArrayList<TourStep>()
    var seriesRunning = false

    /**
     * Hides and drops the current popup and the queue, but leaves pendingPopup as it is.
     */
    fun reset(binding: ActivityMainBinding?) {
        currentPopup?.hide(binding)
        currentPopup = null
        activatedPopups.clear()
        seriesRunning = false
    }

    fun registerSeriesPopup(popup: TourStep) {
        Logger.i("registerSeriesPopup()   popup = ${PopupPriority.nameOf(popup.getPriority())}    seriesRunning = ${seriesRunning}")
        if (seriesRunning) {
            // Queue the popup so the series loop can present it by priority
            if (!activatedPopups.contains(popup)) {
                activatedPopups.add(popup)
            }
        }
    }

    /**
     * Unlike reset, calls show on pendingPopup after hiding the current one, then clears all
     * state.
     */
    fun dismissAll(binding: ActivityMainBinding?) {
        currentPopup?.hide(binding)
        currentPopup = null
        pendingPopup?.show(binding)
        pendingPopup = null
        activatedPopups.clear()
        seriesRunning = false
    }

    fun runPopupLoop(filtered: Boolean) {
        Logger.i("runPopupLoop()    seriesRunning=${seriesRunning},    activatedPopupList.size=${activatedPopups.size}")
        if (filtered && isBusinessMode()) return
        if (seriesRunning && activatedPopups.isNotEmpty()) {
            // Priorities are visited in order; each takes the first queued popup that has it
            for (priority in PopupPriority.priorities()) {
                val nextPopup = activatedPopups.firstOrNull { it.getPriority() == priority } ?: continue
                // Example: with nothing up, an active non-skippable popup at the first priority
                // becomes currentPopup and the loop goes on; a skippable one at a later priority
                // then hits the next branch, is deactivated, becomes pendingPopup and ends the
                // series.
                if (currentPopup == null && pendingPopup == null) {
                    if (nextPopup.isSkippable() && nextPopup.isActive()) {
                        pendingPopup = nextPopup
                        currentPopup = nextPopup
                        popupCallback.onPopupShow(nextPopup)
                        seriesRunning = false
                        activatedPopups.clear()
                        return
                    } else if (nextPopup.isSkippable() && !nextPopup.isActive()) {
                        // An inactive skippable popup fills only the pending slot; the loop
                        // continues so a non-skippable one can still take currentPopup.
                        pendingPopup = nextPopup
                        popupCallback.onPopupShow(nextPopup)
                    } else if (!nextPopup.isSkippable() && nextPopup.isActive()) {
                        currentPopup = nextPopup
                        popupCallback.onPopupShow(nextPopup)
                    }
                } else if (currentPopup != null && pendingPopup == null) {
                    if (nextPopup.isSkippable()) {
                        nextPopup.deactivate()
                        pendingPopup = nextPopup
                        popupCallback.onPopupShow(nextPopup)
                        seriesRunning = false
                        activatedPopups.clear()
                        return
                    }
                } else if (currentPopup == null && pendingPopup != null) {
                    if (nextPopup.isActive() && !nextPopup.isSkippable()) {
                        currentPopup = nextPopup
                        popupCallback.onPopupShow(nextPopup)
                        seriesRunning = false
                        activatedPopups.clear()
                        return
                    }
                }
            }
        }
    }

    fun showPopup(popup: TourStep, filtered: Boolean) {
        // Nothing on screen and no series, so the popup is shown directly without queuing.
        if (currentPopup == null && !seriesRunning) {
            if (filtered && isBusinessMode()) return
            currentPopup = popup
            popupCallback.onPopupShow(popup)
        } else if (seriesRunning) {
            registerSeriesPopup(popup)
        } else {
            registerSeriesPopup(popup)
            runPopupLoop(filtered)
        }
    }

    private fun isBusinessMode(): Boolean {
        return AppSettings.settings.getBoolean("isBusinessMode", CountryInfo.instance.isBusiness)
    }

}
