/*
 * Opens the system app-details settings screen for this app, started from the error view's
 * activity.
 */
package app.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class OpenAppSettingsAction(private val view: GenericErrorView) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package URI with this app's package name tells the settings screen which app to show.
        val uri = Uri.fromParts(
            "package",
            view.getContext().packageName,
            null
        )
        // The settings screen is started for a result with request code 223, which the activity
        // receives in onActivityResult.
        intent.setData(uri)
        (FragmentComponentManager.findActivity(view.getContext()) as Activity).startActivityForResult(
            intent,
            223
        )

    }
}
