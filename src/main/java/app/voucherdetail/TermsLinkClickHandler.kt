package app.voucherdetail

import android.view.View
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import kotlin.Unit
import app.helpers.AppHelpers.Companion.openInWebView

/**
 * Class that handles what to do when you click on the terms & conditions link
 */
class TermsLinkClickHandler(private val activity: VoucherDetailActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // Does nothing when no voucher is loaded or it has no terms link.
        if (activity.voucher?.termsLink != null) {
            openInWebView(activity, "termsAndConditions", activity.voucher!!.termsLink!!, R.string.webview_terms_and_condition_title, false)
        }
    }

}
