/*
 * Tour step with the manufacturer-tooltip priority whose show and hide do nothing; its companion
 * decides from per-user settings whether the tooltip should appear.
 */
package app.onboarding

import app.settings.AppSettings
import databinding.ActivityMainBinding

class ManufacturerPopup : TourStep() {

    private val priority = PopupPriority.MANUFACTURER_TOOLTIP.priority
    private var enabled = true

    override fun show(binding: ActivityMainBinding?) {
    }

    override fun hide(binding: ActivityMainBinding?) {}

    override fun getPriority(): Int {
        return priority
    }

    override fun isActive(): Boolean {
        return enabled
    }

    override fun isSkippable(): Boolean {
        return false
    }

    override fun deactivate() {
        enabled = false
    }

    companion object ManufacturerTooltipState {
        fun shouldShowManufacturerTooltip(): Boolean {
            val count = AppSettings.getManufacturerToolTipShownCount()
            // True on a zero count, or on a count of 1 when the per-user list flag is unset and
            // more than 86400000 ms have passed since the stored time; a missing time reads as 0,
            // so only the count and flag then matter.
            return count == 0 || (count == 1 && !AppSettings.getUserSettings().getBoolean(AppSettings.getCurrentUserId() + "_manufacturerListHasBeenShown", false) && System.currentTimeMillis() - AppSettings.getUserSettings().getLong(AppSettings.getCurrentUserId() + "_manufacturerToolTipShownMillis", 0L) > 86400000L)
        }
    }

}
