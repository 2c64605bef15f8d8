package com.app.tgtg.activities.tabmorestuff.contactus.autorefund

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.EventTrackingManager
import app.repository.SupportRepository
import com.app.tgtg.model.remote.support.RefundType

/**
 * The auto-refund screen's state: the refund type the user picked and the step it is at.
 */
class AutoRefundViewModel(
    val savedStateHandle: SavedStateHandle,
    val eventTrackingManager: EventTrackingManager,
    val supportRepository: SupportRepository
) : ViewModel() {

    var refundType: RefundType? = null

    var state: Int = 0
}
