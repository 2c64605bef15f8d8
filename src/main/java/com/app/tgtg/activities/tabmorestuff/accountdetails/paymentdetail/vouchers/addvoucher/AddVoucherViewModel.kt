/*
 * Gives the add-voucher screen its repository, analytics manager and saved state; isOnboarding
 * reads the launch flag and counts it as false when absent.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import app.analytics.EventTrackingManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.VoucherRepository

internal class AddVoucherViewModel(
    val savedStateHandle: SavedStateHandle,
    val voucherRepository: VoucherRepository,
    val eventTrackingManager: EventTrackingManager,
) : ViewModel() {

    val isOnboarding: Boolean
        get() = savedStateHandle.get<Boolean>("IS_ONBOARDING") ?: false
}
