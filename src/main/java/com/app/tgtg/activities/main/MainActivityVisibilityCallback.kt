/*
 * Reacts to a visibility change by showing or hiding a menu item and keeping the activity's flag
 * in step. It then lets the activity refresh its icon, tooltip, tracking and redirect, and may
 * show the popup.
 */
package com.app.tgtg.activities.main

import android.view.MenuItem

import app.onboarding.ManufacturerPopup

import db.VisibilityListener

class MainActivityVisibilityCallback(
    private val item: MenuItem,
    private val activity: MainActivity
) :
    VisibilityListener {
    override fun onVisibilityChanged(visible: Boolean) {
        item.isVisible = visible
        // Set before the activity calls below, so any of them reading the flag sees the new value.
        activity.showManufacturerItems = visible

        if (visible) {
            activity.updateManufacturerIcon()
            activity.showNewManufacturerTooltip()
        }

        // Runs on both visible and hidden changes, unlike the icon and tooltip steps above.
        activity.trackDeliveryAvailable()
        activity.redirectFromManufacturer()

        // This flag was just set to visible, so the popup is only offered when the item is shown
        // and the popup's own check allows it.
        if (activity.showManufacturerItems) {
            if (ManufacturerPopup.shouldShowManufacturerTooltip()) {
                activity.popupSeries.showPopup(
                    ManufacturerPopup(),
                    activity.mainViewModel.isBusinessUser
                )
            }
        }
    }
}
