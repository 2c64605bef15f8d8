package base

import android.view.View
import app.settings.AppSettings
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedActivity
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import data.Resource
import formatting.CurrencyFormatter

/**
 * Shows the loaded CO2e total: keeps it in the settings store's impact and writes it in the bar
 * at the bottom, in lb when the currency is USD, else in kg; the content replaces any error.
 */
class ResponseHandler(private val activity: Co2eSavedActivity) : (Resource<Co2eSavedResponse>) -> Unit {

    override fun invoke(resource: Resource<Co2eSavedResponse>) {
        val response = resource.getContentIfNotHandled() ?: return
        AppSettings.saveImpact(AppSettings.getImpact().copy(co2eSaved = response.co2eSaved))
        with(activity.binding) {
            errorView.visibility = View.GONE
            cvCo2eSavedContent.visibility = View.VISIBLE
            toolbar.ibAction.visibility = View.VISIBLE
            bottomNav.value.text = if (CurrencyFormatter.isUsd()) {
                String.format(activity.getString(R.string.co2e_saved_lb_value), (response.co2eSaved * 2.2046).toInt())
            } else {
                String.format(activity.getString(R.string.co2e_saved_kg_value), response.co2eSaved)
            }
        }
    }
}
