package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.UserRepository

/**
 * The view model of the "voucher claimed" screen.
 */
class VoucherClaimedViewModel(
    val savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    val eventTrackingManager: EventTrackingManager
) : ViewModel()
