package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail

import androidx.lifecycle.ViewModel
import app.repository.VoucherRepository

/**
 * The payment details screen's view model: the user's vouchers, and the local data access the
 * DI sets after construction ([dao]).
 */
class PaymentDetailViewModel(val voucherRepository: VoucherRepository) : ViewModel() {

    /** The local database access the DI hands in once the view model is built. */
    var dao: Any? = null
}
