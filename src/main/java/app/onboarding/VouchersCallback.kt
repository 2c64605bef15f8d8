/*
 * Receives the list of vouchers once they have been loaded.
 */
package app.onboarding

import com.app.tgtg.model.remote.voucher.Voucher

interface VouchersCallback {
    fun onVouchersLoaded(vouchers: List<Voucher>)
}
