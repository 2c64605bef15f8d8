/*
 * Opens the URL of a tapped allergen link in the app's web view and logs an analytics event naming
 * the allergens popup as its source. Nothing happens when the popup has no activity; a null owner
 * or span throws.
 */
package app.dialogs

import android.app.Activity
import android.text.style.URLSpan
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.helpers.AppHelpers
import com.app.tgtg.R

internal class OpenAllergenUrlAction(
    private val owner: AlertPopup?,
    private val urlSpan: URLSpan?
) : () -> Unit {
    override fun invoke() {
        val url: String = urlSpan!!.getURL()
        var activity: Activity? = null
        owner!!.activity?.let { it: Activity ->
            activity = it
            activity?.let { ad: Activity ->
                AppHelpers.openInWebView(
                    ad,
                    "allergensCustomUrl",
                    url,
                    R.string.item_view_description_tab_text,
                    false
                )
            }
            // The event is logged only when an activity was found, since it sits in the same let
            // block.
            EventTrackingManager.logEventWithProperty(
                AnalyticsEvent.ACTION_OPEN_ALLERGENS_INFO_URL,
                "Source", "Allergens_Screen_Popup"
            )
        }
    }
}
