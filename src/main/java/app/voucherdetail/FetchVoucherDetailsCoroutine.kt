/*
 * Fetches a voucher's details, shows them on the activity, and then loads its store filters. The
 * filter request is skipped when the filter type is NONE. A WHITELIST or BLACKLIST type sets
 * filteredStores to the matching list. Any failure in either request is caught and shown through
 * showError.
 */
package app.voucherdetail

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import util.showError

class FetchVoucherDetailsCoroutine(private val activity: VoucherDetailActivity, private val voucherId: String) {
    suspend operator fun invoke() {
        try {
            val details = activity.viewModel.repository.getVoucherDetails(voucherId)
            activity.displayVoucher(details)
            // displayVoucher runs before the filter request, so the voucher stays visible even if
            // the filters fail to load.
            if (details.filterType == FilterType.NONE) return

            val filterResponse = activity.viewModel.repository.getVoucherFilters(voucherId)
            when (details.filterType) {
                FilterType.WHITELIST -> activity.filteredStores = filterResponse.whitelist
                FilterType.BLACKLIST -> activity.filteredStores = filterResponse.blacklist
                else -> {}
            }
        } catch (t: Throwable) {
            activity.viewModel
            activity.showError(t)
        }
    }
}
