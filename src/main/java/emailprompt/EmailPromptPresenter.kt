/*
 * Trims the typed address and checks it against the platform's e-mail pattern, then sends it while
 * the view shows its loading state. A successful send or a skip opens the next post-purchase
 * destination with the same receipt id and destinations. An invalid address or a failed send shows
 * an error and stays on the screen.
 */
package emailprompt

import android.util.Patterns
import androidx.lifecycle.lifecycleScope
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Drives the e-mail prompt: a valid address is sent with the receipt, then (or on skip) the next
 * post-purchase destination opens.
 */
class EmailPromptPresenter(
    val view: EmailPromptView,
    private val navigator: EmailPromptNavigator,
    private val action: EmailPromptAction,
    private val receiptId: String?,
    private val destinations: ArrayList<String>?,
    private val activity: EmailPromptActivity
) {

    fun onSubmit(email: String) {
        val address = email.trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            view.showError(R.string.postpurchase_email_promt_invalid)
            return
        }
        view.setLoading(true)
        // Runs in the activity's lifecycle scope, so the loading and navigation steps run on the
        // main thread and stop with the activity.
        activity.lifecycleScope.launch {
            val sent = action.send(address)
            view.setLoading(false)
            if (sent) {
                navigator.openNext(receiptId, destinations)
            } else {
                view.showError(R.string.postpurchase_email_promt_failed)
            }
        }
    }

    fun onSkip() {
        navigator.openNext(receiptId, destinations)
    }
}
