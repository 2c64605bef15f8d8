package routing

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailOptInWrapper
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.PhoneExplanationActivity
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Walks the screens that follow a purchase ("destinations"): each screen is opened with the
 * receipt id and the destinations still to come, and the last one returns to the screen the
 * walk started from. Names it does not know are skipped.
 */
object PostPurchaseNavigation {

    /** Asks whether the user wants the order e-mail; a yes goes on to the e-mail prompt. */
    const val EMAIL = "EMAIL"

    /** Explains why a phone number helps, then asks for it. */
    const val PHONE = "PHONE"

    /** Asks for the permission to post notifications. */
    const val NOTIFICATIONS = "NOTIFICATIONS"

    private val keys = AtomicInteger()

    /**
     * Opens the first known destination of [destinations], passing on the rest; with none left,
     * [activity] closes and the walk ends.
     */
    @JvmStatic
    fun openNextDestination(activity: Activity, receiptId: String?, destinations: ArrayList<String>) {
        val remaining = ArrayList(destinations)
        while (remaining.isNotEmpty()) {
            val next = remaining.removeAt(0)
            val screen = when (next) {
                EMAIL -> EmailExplanationActivity::class.java
                PHONE -> PhoneExplanationActivity::class.java
                NOTIFICATIONS -> NotificationExplanationActivity::class.java
                else -> null
            } ?: continue
            val intent = Intent(activity, screen)
                .putExtra("receiptId", receiptId)
                .putStringArrayListExtra("destinations", remaining)
            if (next == EMAIL && activity is ComponentActivity) {
                openEmailExplanation(activity, intent, receiptId, remaining)
            } else {
                activity.startActivity(intent)
                activity.finish()
            }
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            return
        }
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    // The explanation's answer ("inputWrapper") decides the next step: a yes opens the e-mail
    // prompt, a no the next destination; backing out of it ends the walk there.
    private fun openEmailExplanation(
        activity: ComponentActivity,
        intent: Intent,
        receiptId: String?,
        remaining: ArrayList<String>
    ) {
        val key = "postPurchaseEmail" + keys.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            if (result.resultCode != Activity.RESULT_OK) return@register
            @Suppress("DEPRECATION")
            val answer = result.data?.getSerializableExtra("inputWrapper") as EmailOptInWrapper?
            if (answer?.isOpted == true) {
                activity.startActivity(
                    Intent(activity, EmailPromptActivity::class.java)
                        .putExtra("receiptId", receiptId)
                        .putStringArrayListExtra("destinations", remaining)
                )
                activity.finish()
            } else {
                openNextDestination(activity, receiptId, remaining)
            }
        }
        launcher.launch(intent)
    }
}
