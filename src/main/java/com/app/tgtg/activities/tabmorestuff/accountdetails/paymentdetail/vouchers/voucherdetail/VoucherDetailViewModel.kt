package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.VoucherRepository
import com.app.tgtg.model.remote.voucher.response.VoucherDetails

/**
 * The voucher detail screen's state: the voucher it was opened with ("voucher"), or the id of the
 * one to load ("voucherId"), and whether it shows its toolbar and its button.
 */
class VoucherDetailViewModel(
    val savedStateHandle: SavedStateHandle,
    val repository: VoucherRepository
) : ViewModel() {

    val voucher: VoucherDetails?
        get() = savedStateHandle.get<VoucherDetails>("voucher")

    val voucherId: String?
        get() = savedStateHandle.get<String>("voucherId")

    val showToolbar: Boolean
        get() = savedStateHandle.get<Boolean>("show_toolbar") ?: true

    val showButton: Boolean
        get() = savedStateHandle.get<Boolean>("show_button") ?: false
}
