/*
 * Handles a tap on a link in a ReservationAlertView: if the network is available and the span's
 * URL is valid, it opens the URL in a web view and logs an analytics event, otherwise it shows a
 * short toast saying the internet can't be reached.
 */
package app.dialogs

import android.text.style.URLSpan
import android.webkit.URLUtil
import android.widget.Toast
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.helpers.AppHelpers
import app.util.ViewUtils
import com.app.tgtg.R

class AllergenLinkClickAction(
    val view: ReservationAlertView,
    val span: URLSpan
) : () -> Unit {

    override fun invoke() {
        val url = span.url
        if (ViewUtils.isNetworkAvailable(view.getContext()) && URLUtil.isValidUrl(url)) {
            AppHelpers.openInWebView(view.activity, "allergensManufacturer", url, R.string.item_view_description_tab_text, true)
            // Parcel popups log a screen event that carries the item and store ids; other callers
            // log only a fixed source.
            if (view.fromParcel) {
                EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_MANUFACTURERS_ALLERGENS, mapOf(
                    Pair<String, String>("Source", "Buy_Parcel_Popup"),
                    Pair<String, String>("Item_Id", view.itemId),
                    Pair<String, String>("Store_Id", view.storeId)
                ))
            } else {
                EventTrackingManager.logEventWithProperty(AnalyticsEvent.ACTION_OPEN_ALLERGENS_INFO_URL, "Source", "Embedded_Checkout_Screen")
            }
        } else Toast.makeText(
            view.getContext(), view.getContext()
                .getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), Toast.LENGTH_SHORT
        ).show()
    }
}
