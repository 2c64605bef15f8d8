package privacy

import android.widget.PopupWindow
import app.util.hideKeyboard
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity

/**
 * Hides the keyboard when the email confirmation popup closes.
 */
class PopupDismissListener(private val activity: PrivacyActionActivity) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        hideKeyboard(activity)
    }
}
