/*
 * Checks the typed number locally, saves it through the interactor in a coroutine, and leaves
 * navigation to the navigator, so the view only receives loading state and error messages.
 */
package phoneprompt

import androidx.lifecycle.lifecycleScope
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Drives the phone prompt: a number of 6 to 15 digits is saved with its prefix, then (or on skip)
 * the next post-purchase destination opens.
 */
class PhonePromptPresenter(
    val view: PhonePromptView,
    private val navigator: PhonePromptNavigator,
    private val interactor: PhonePromptInteractor,
    private val destinations: ArrayList<String>?,
    private val activity: PhonePromptActivity
) {

    fun onSubmit(prefix: String, number: String) {
        val digits = number.filter { it.isDigit() }
        // Non-digits are dropped first, so "12 34-56" counts as six digits and passes, while
        // "12345" fails without any server call.
        if (digits.length !in 6..15) {
            view.showError(R.string.phone_promt_invalid)
            return
        }
        view.setLoading(true)
        activity.lifecycleScope.launch {
            val saved = interactor.savePhoneNumber(prefix + digits)
            // Loading ends before the branch, so both buttons are enabled again after a failed
            // save too.
            view.setLoading(false)
            if (saved) {
                navigator.openNext(interactor.receiptId, destinations)
            } else {
                view.showError(R.string.phone_promt_failed)
            }
        }
    }

    fun onSkip() {
        navigator.openNext(interactor.receiptId, destinations)
    }
}
