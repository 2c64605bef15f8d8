/*
 * Wraps voucher API calls: each builds its request from the current user's id and runs inside
 * withTokenRefresh, which retries once after a successful token refresh following a 401. Active
 * vouchers are cached in a StateFlow exposed as vouchers, which refreshOrClearActiveVouchers
 * clears or reloads.
 */
package app.repository

import api.ApiService
import extensions.isHttpError
import app.util.TokenUtil
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoucherRepository(
    private val apiService: ApiService,
    private val userRepository: UserRepository
) {
    /**
     * Only refreshOrClearActiveVouchers writes this, so observers see an empty list until a forced
     * refresh succeeds.
     */
    private val mutableActiveVouchers = MutableStateFlow<List<Voucher>>(emptyList())
    val vouchers = mutableActiveVouchers.asStateFlow()

    /**
     * The user id is read inside the lambda, so a retry builds a new request.
     */
    suspend fun addVoucher(id: String): AddVoucherResponse = withTokenRefresh {
        val addVoucherRequest = AddVoucherRequest(
            userRepository.getUser().userId,
            id
        )
        apiService.addVoucher(addVoucherRequest)
    }

    suspend fun getVoucherDetails(
        id: String
    ): VoucherDetails = withTokenRefresh {
        val voucherDetailRequest = VoucherDetailRequest(
            userRepository.getUser().userId
        )
        // The voucher id is passed separately; the request body holds only the user id.
        apiService.getVoucherDetails(id, voucherDetailRequest)
    }

    suspend fun getVoucherFilters(
        id: String
    ): VoucherFilterResponse = withTokenRefresh {
        val request = VoucherFilterRequest(userRepository.getUser().userId)
        apiService.getVoucherFilters(id, request)
    }


    suspend fun getVoucherList(): VoucherList = withTokenRefresh {
        val voucherListRequest = VoucherListRequest(userRepository.getUser().userId)
        apiService.getVoucherList(voucherListRequest)
    }

    /**
     * The cache is cleared first, so a non-forced call only empties it. A forced call keeps only
     * ACTIVE vouchers, and the cache stays empty if the list is null or the call throws.
     */
    suspend fun refreshOrClearActiveVouchers(force: Boolean) {
        mutableActiveVouchers.value = emptyList()
        if (!force) return
        withTokenRefresh {
            apiService.getVoucherList(
                VoucherListRequest(
                    userRepository.getUser().userId
                )
            )
        }.vouchers?.let { voucherList ->
            mutableActiveVouchers.value = voucherList.filter { it.state == VoucherState.ACTIVE }
        }
    }

    // Waits for a pending token refresh, runs the request and, on a 401, refreshes the token and retries once.
    private suspend inline fun <T> withTokenRefresh(request: () -> T): T {
        TokenUtil.awaitPendingRefresh()
        return try {
            request()
        } catch (e: Exception) {
            // Non-401 errors or a failed refresh rethrow the original exception; a failing retry
            // propagates.
            if (!isHttpError(e, 401)) throw e
            if (!TokenUtil.refreshToken()) throw e
            request()
        }
    }
}
