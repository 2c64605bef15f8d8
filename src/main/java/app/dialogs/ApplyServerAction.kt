/*
 * Switches the app to the server checked in the debug popup: it saves that server as JSON, resets
 * the shared AuthService and cached settings, and sets the Facebook app id that matches the
 * server. The popup is dismissed whether or not a server was found.
 */
package app.dialogs

import android.widget.Toast
import common.PreferenceStore
import api.AuthService
import app.settings.AppSettings
import com.app.tgtg.model.remote.Server
import com.facebook.FacebookSdk
import db.SettingsCache

class ApplyServerAction(
    private val popup: DebugPopUpWindow
) : () -> Unit {

    override fun invoke() {
        var server : Server? = null
        val servers = popup.servers
        if (servers != null) {
                // Radio button ids are list indices, set by LoadServerListCoroutine; with nothing
                // checked the id is -1 and getOrNull gives null.
                server = servers.getOrNull(popup.serverGroup!!.getCheckedRadioButtonId())
        }
        server?.let {
            val serverData = it.toJson()
            PreferenceStore.putString(AppSettings.settings, "currentServer", serverData)
            AuthService.instance = null
            AuthService.currentServer = it
            // Production and test servers use different Facebook apps
            var facebookAppId: String = if (it.production)
                "FACEBOOK_APP_ID_PRODUCTION"
            else
                "FACEBOOK_APP_ID_DEBUG"

            FacebookSdk.setApplicationId(facebookAppId)

            SettingsCache.settingsStore.value = null

            val msg = "Welcome to ${it.name}"
            Toast.makeText(popup.activity, msg, Toast.LENGTH_LONG).show()
        }

         popup.popupWindow!!.dismiss()
    }
}
