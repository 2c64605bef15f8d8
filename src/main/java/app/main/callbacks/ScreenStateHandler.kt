/*
 * Turns each received ApiResult into a screen-state popup built from its value and shows it
 * immediately through the popup series.
 */
package app.main.callbacks

import api.ApiResult
import app.onboarding.ScreenStatePopup
import com.app.tgtg.activities.main.MainActivity

class ScreenStateHandler(val activity: MainActivity) :
    (ApiResult) -> Unit {
    override fun invoke(screenState: ApiResult) {
        activity.popupSeries.showPopup(ScreenStatePopup(screenState.value()),
            activity.mainViewModel.isBusinessUser
        )
    }

}
