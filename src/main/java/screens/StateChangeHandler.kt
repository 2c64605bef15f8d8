package screens

import android.view.View
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import data.Resource
import errors.ApiError

/**
 * Shows a failed load of the money-saved screen in its error view, in place of the list.
 */
class StateChangeHandler(private val activity: MoneySavedActivity) : (Resource<ApiError>) -> Unit {

    override fun invoke(resource: Resource<ApiError>) {
        val error = resource.getContentIfNotHandled() ?: return
        with(activity.binding) {
            rvMoneySaved.visibility = View.GONE
            message.visibility = View.GONE
            btnNoMagicBagsSaved.visibility = View.GONE
            errorView.visibility = View.VISIBLE
            errorView.showError(error)
        }
    }
}
