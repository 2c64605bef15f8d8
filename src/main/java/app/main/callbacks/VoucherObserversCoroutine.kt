/*
 * While the activity is started, waits two seconds after each voucher list emission before
 * updating the voucher banner.
 */
package app.main.callbacks

import androidx.lifecycle.whenStarted
import kotlinx.coroutines.delay

suspend fun com.app.tgtg.activities.main.MainActivity.voucherObserversCoroutine() {
    whenStarted {
        mainViewModel.vouchersFlow.collect { vouchers ->
            delay(2000)
            updateVoucherBanner(vouchers)
        }
    }
}
