package app.dialogs

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioGroup
import app.jalrilin.JalriLinClickListener
import com.app.tgtg.model.remote.Server
import kotlinx.coroutines.coroutineScope

class DebugPopUpWindow(val activity: Activity, val anchor: View) {

    var popupWindow: PopupWindow? = null
    var contentView: View? = null
    var serverGroup: RadioGroup? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var lastTapTime: Long = 0
    var tapCount: Int = 0
    /**
     * Index-aligned with the radio ids in serverGroup; null until the environment list loads.
     */
    var servers: List<Server>? = null

    init {
        // Clicks on the anchor go to JalriLinClickListener with this popup.
        anchor.setOnClickListener(JalriLinClickListener(9, this))
    }

    /** Fills the radio group with the servers of the environment list and checks the one in use. */
    suspend fun loadServerList() {
        coroutineScope { LoadServerListCoroutine(this@DebugPopUpWindow).invoke(this) }
    }

    /** Switches to the checked server and closes the popup. */
    fun onConfirmClicked() {
        ApplyServerAction(this).invoke()
    }

    fun onCancelClicked() {
        DismissPopupAction(this).invoke()
    }
}
