package base

import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity.Companion.showError
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel
import data.Resource
import errors.ApiError

/**
 * Shows a failed load of the CO2e screen in its error view; loading is over.
 */
class ErrorHandler(
    private val activity: Co2eSavedActivity,
    private val viewModel: Co2eSavedViewModel
) : (Resource<ApiError>) -> Unit {

    override fun invoke(resource: Resource<ApiError>) {
        val error = resource.getContentIfNotHandled() ?: return
        viewModel.loadingState.value = false
        activity.showError(error)
    }
}
