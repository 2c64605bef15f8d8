/*
 * Fetches the environment list through AuthService, creating the service first if needed, and
 * stores the list on the popup. It adds one radio button per server to the popup's radio group,
 * then checks the button whose domain matches the current server, ignoring case. Each button's id
 * is its list index, which ApplyServerAction uses to map the checked id back to a server.
 */
package app.dialogs

import android.util.TypedValue
import android.widget.RadioButton
import api.AuthService
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.Server
import kotlinx.coroutines.CoroutineScope

class LoadServerListCoroutine(private val popup: DebugPopUpWindow) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (AuthService.instance == null) {
            AuthService.instance = AuthService()
        }
        val result = AuthService.instance!!.apiService.getEnvironmentList()
        // A null result leaves servers null, so no buttons are added and nothing is checked.
        popup.servers = result?.entries?.toMutableList()

        popup.servers?.forEachIndexed { index, server ->
            val serverGroup = popup.serverGroup
            if (serverGroup != null) {
                val serverItem = RadioButton(popup.activity).apply {
                    text = server.name
                    id = index
                    setButtonDrawable(R.drawable.radio_button_background)
                    setPadding(ViewUtils.dpToPx(8), ViewUtils.dpToPx(8), ViewUtils.dpToPx(8), ViewUtils.dpToPx(8))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                serverGroup.addView(serverItem)
            }
        }

        // With no current server, a default Server is created so the domain comparison below has
        // one to compare against.
        if (AuthService.currentServer == null) {
            AuthService.currentServer = Server()
        }
        val currentServer = AuthService.currentServer!!
        // Preselect the entry matching the server in use
        popup.servers?.forEachIndexed { index, server ->
            if (server.domain.equals(currentServer.domain, true)) {
                popup.serverGroup?.check(index)
            }
        }
    }
}
