package app.main.callbacks

import app.onboarding.TourStep
import com.app.tgtg.activities.main.MainActivity

/**
 * Closes a popup of the main screen's series, so the series can show its next one, then runs
 * [afterDismiss] and returns what it gives.
 */
class NavigatorDismissAction<T>(
    private val activity: MainActivity,
    private val popup: TourStep,
    private val afterDismiss: () -> T
) : () -> T {
    override fun invoke(): T {
        activity.onPopupDone(popup)
        return afterDismiss()
    }
}
