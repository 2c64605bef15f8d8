/*
 * Loads the store filter list for a voucher that is already displayed. It puts the whitelist or
 * the blacklist on the activity to match the voucher's filter type, and leaves filteredStores
 * alone for any other type. Any failure, including a null voucher id, is caught and shown through
 * showError.
 */
package app.voucherdetail

import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import util.showError

class FetchStoreFiltersCoroutine(private val activity: VoucherDetailActivity, private val details: VoucherDetails) {

    suspend operator fun invoke() {
        try {
            val filterResponse = activity.viewModel.repository.getVoucherFilters(details.id!!)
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
