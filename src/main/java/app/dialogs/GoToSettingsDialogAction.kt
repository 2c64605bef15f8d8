/*
 * On click, shows an alert from the error view's activity that asks the user to open app settings,
 * with positive and negative buttons.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class GoToSettingsDialogAction(private val view: GenericErrorView) : (View?) -> Unit {
    override operator fun invoke(view: View?) {
        // The activity comes from the held error view's context rather than from the click
        // argument, which may be null.
        val activity = FragmentComponentManager.findActivity(this.view.context) as Activity
        val popup = AppDialogBuilder(activity)
        popup.setTitle(R.string.generic_error_view_alert_go_to_settings_title)
        popup.setMessage(R.string.generic_error_view_alert_go_to_settings_description)
        popup.setPositiveButton(R.string.generic_error_view_alert_go_to_settings_positive_btn)
        // The positive button runs OpenAppSettingsAction for the same error view.
        popup.setPositiveAction(OpenAppSettingsAction(this.view))
        popup.setNegativeButton(R.string.generic_error_view_alert_go_to_settings_negative_btn)
        popup.cancelable = false
        popup.show()
    }
}
