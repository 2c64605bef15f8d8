/*
 * Sends a view click to one of four actions chosen by an integer kind, casting the untyped target
 * and argument to the types that kind expects. Kind 0 closes a dialog and opens the system
 * app-details settings screen for the fragment's package. Kinds 1 and 2 hide an onboarding step
 * using the main activity binding. Any other kind submits feedback from a bottom sheet. A
 * mismatched target or argument type throws ClassCastException only when the click happens.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.activity.DeferredAction
import androidx.appcompat.app.AlertDialog
import app.onboarding.ReceiptsBannerStep
import app.onboarding.VoucherDetailsStep
import com.app.tgtg.model.remote.feedback.FeedbackRating
import databinding.FeedbackSheetBinding
import databinding.ActivityMainBinding

// Handles a click with the action selected by kind.
class DialogClickListener(private val target: Any, private val kind: Int, private val argument: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val m = target as AlertDialog
                val ref = argument as MyStoreFragment
                m.dismiss()
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + ref.requireActivity().packageName)
                )
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Assigning flags replaces any earlier flags, so FLAG_ACTIVITY_NEW_TASK is the
                // only flag on this intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ref.startActivity(intent)
            }
            1 -> {
                val m = target as ReceiptsBannerStep
                val ref = argument as ActivityMainBinding
                m.hide(ref)
            }
            2 -> {
                val m = target as VoucherDetailsStep
                val ref = argument as ActivityMainBinding
                m.hide(ref)
            }
            else -> {
                val m = target as FeedbackBottomSheetDialog
                val ref = argument as FeedbackSheetBinding
                val rating: FeedbackRating = m.rating
                // While no rating is chosen the click does nothing, and the sheet stays open.
                if (rating != FeedbackRating.NONE) {
                    // The rating is sent by its enum name, together with the current review text,
                    // once to the optional onSubmit callback and once through sendFeedback.
                    m.onSubmit?.invoke(rating.name, ref.reviewInputText.text.toString())
                    m.sendFeedback(rating.name, ref.reviewInputText.text.toString())

                    // The binding is read with !! here, so a null binding throws before the sheet
                    // is hidden.
                    val showResponse = ShowResponseAction(m.binding!!)
                    m.hide()
                    showResponse.invoke()

                    // The sheet shows again with the response after 100 ms and closes after 6000 ms.
                    Handler(Looper.getMainLooper()).postDelayed(DeferredAction(22, m), 100)
                    Handler(Looper.getMainLooper()).postDelayed({ m.dismiss() }, 6000)
                }
            }
        }
    }
}
