package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.voucherdetail.BackPressClickHandler
import app.voucherdetail.FetchStoreFiltersCoroutine
import app.voucherdetail.FetchVoucherDetailsCoroutine
import app.voucherdetail.FilterPopupClickHandler
import app.voucherdetail.TermsLinkClickHandler
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.FilterType
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterStore
import databinding.VoucherDetailBinding
import extensions.setOnClickAction
import kotlinx.coroutines.launch
import util.setStatusBarColor
import java.util.Locale

/**
 * A voucher's details: the region it is valid in, the stores it is limited to or excluded from
 * (a popup lists them), and its terms. Opened with the voucher itself ("voucher") or its id
 * ("voucherId"), which is then loaded.
 */
class VoucherDetailActivity : BaseActivity() {

    lateinit var binding: VoucherDetailBinding
    val viewModel: VoucherDetailViewModel by viewModels()

    /** The voucher shown; null until it is loaded. */
    var voucher: VoucherDetails? = null

    /** The stores of the voucher's whitelist or blacklist; null until they are loaded. */
    var filteredStores: Array<VoucherFilterStore>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoucherDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(window, this, R.color.neutral_10)

        binding.toolbar.root.visibility = if (viewModel.showToolbar) View.VISIBLE else View.GONE
        binding.toolbar.tvToolbarTitle.setText(R.string.voucher_details_title)
        binding.toolbar.ibAction.visibility = View.GONE
        binding.toolbar.ivToolbarBack.setOnClickAction(BackPressClickHandler(this))
        binding.tvStoreFilter.setOnClickAction(FilterPopupClickHandler(this))
        binding.tvTermsLink.setOnClickAction(TermsLinkClickHandler(this))
        binding.btnDone.visibility = if (viewModel.showButton) View.VISIBLE else View.GONE
        binding.btnDone.setOnClickAction(BackPressClickHandler(this))

        val passed = viewModel.voucher
        if (passed != null) {
            displayVoucher(passed)
            if (passed.filterType != FilterType.NONE) {
                lifecycleScope.launch { FetchStoreFiltersCoroutine(this@VoucherDetailActivity, passed)() }
            }
        } else {
            viewModel.voucherId?.let { id ->
                lifecycleScope.launch { FetchVoucherDetailsCoroutine(this@VoucherDetailActivity, id)() }
            }
        }
    }

    /** Shows [details]: its region, its store filter (tap for the list) and its terms link. */
    fun displayVoucher(details: VoucherDetails) {
        voucher = details
        val country = Locale("", details.countryId).displayCountry
        binding.tvRegion.text = getString(R.string.voucher_details_region_filtered, country)
        binding.tvStoreFilter.setText(details.filterType.filterString)
        binding.tvTermsLink.visibility = if (details.termsLink != null) View.VISIBLE else View.GONE
    }
}
