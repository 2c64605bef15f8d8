package privacy

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity

/**
 * Confirm in the email popup of the data request, shown to a user without a valid email: when the
 * typed email is valid (outer spaces aside) the popup closes and the data is requested; else the
 * popup shows its error.
 */
class EmailConfirmClickListener(
    private val activity: PrivacyActionActivity,
    private val editText: EditText,
    @Suppress("unused") private val fragmentManager: FragmentManager?,
    private val tvError: TextView,
    private val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val typed = editText.text.toString().trim()
        if (ViewUtils.isEmailValid(typed)) {
            tvError.visibility = View.GONE
            popupWindow.dismiss()
            activity.requestData()
        } else {
            tvError.setText(R.string.privacy_email_confirm_error)
            tvError.visibility = View.VISIBLE
        }
    }
}
