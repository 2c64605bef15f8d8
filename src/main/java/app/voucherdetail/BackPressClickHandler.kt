package app.voucherdetail

import android.view.View
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import kotlin.Unit

/**
 * Class that defines how to go back when you click on the back button
 */
class BackPressClickHandler(private val activity: VoucherDetailActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // Goes through the dispatcher so registered back callbacks are handled before the default
        // back action.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
