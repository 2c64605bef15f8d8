/*
 * On click, asks the error view's activity for fine location permission and records in app
 * settings that it was asked.
 */
package app.dialogs

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import app.settings.AppSettings
import com.app.tgtg.customview.GenericErrorView
import dagger.hilt.android.internal.managers.FragmentComponentManager

internal class LocationPermissionAction(private val view: GenericErrorView) : (View?) -> Unit {
    override operator fun invoke(view: View?) {
        // 201 is the request code that the activity's permission result callback receives.
        ActivityCompat.requestPermissions(
            (FragmentComponentManager.findActivity(this.view.context) as Activity),
            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
            201
        )
        // The flag is saved straight after the request, whatever the user answers; apply() writes
        // it in the background.
        AppSettings.settings.edit().putBoolean("hasAskedForLocation", true).apply()
    }
}
