/*
 * Shows one item from ItemViewViewModel on a details screen with back, share, about and buy
 * actions. onCreate binds the views, wires the buttons, observes the model's item, loading and
 * error data, and then starts the load. Each time the item changes, showItem fills the views
 * again. Buying works only once an item has arrived and is still available; it opens the embedded
 * payment sheet for that item.
 */
package com.app.tgtg.activities.main.fragments.manufacturers

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.jalrilin.JalriLinClickListener
import app.ui.clicklisteners.PopupClickListener
import app.util.ViewUtils
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.model.remote.item.response.Item
import databinding.ManufacturerItemDetailsBinding
import formatting.CurrencyFormatter
import payment.EmbeddedPaymentFragment

/**
 * The details of a parcel ("item_id" extra): what is in it, the price and the bags left; it is
 * bought through the checkout, which asks for the delivery address.
 */
class ManufacturerItemDetailsActivity : BaseActivity() {

    val viewModel: ItemViewViewModel by viewModels()
    lateinit var binding: ManufacturerItemDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before any observer or click handler runs, since all of them reach
        // views through the lateinit binding.
        binding = ManufacturerItemDetailsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.ibBack.setOnClickListener(PopupClickListener(3, this))
        binding.btnShare.setOnClickListener(JalriLinClickListener(2, this))
        binding.btnAbout.setOnClickListener { startActivity(Intent(this, ManufacturerAboutActivity::class.java)) }
        binding.btnBuy.setOnClickListener { openCheckout() }
        viewModel.item.observe(this) { showItem(it) }
        // Comparing with true treats a null value as false, so the view is hidden until the model
        // reports loading.
        viewModel.loading.observe(this) { binding.loadingView.visibility = if (it == true) View.VISIBLE else View.GONE }
        viewModel.error.observe(this) { binding.tvError.visibility = if (it == true) View.VISIBLE else View.GONE }
        viewModel.loadItem()
    }

    private fun showItem(item: Item) {
        // The item's own name is preferred; displayName is used only when it is null.
        binding.tvTitle.text = item.information.name ?: item.displayName
        binding.tvStoreName.text = item.store.store_name
        binding.tvDescription.text = item.information.description
        // With no price the text becomes null and the field shows nothing.
        binding.tvPrice.text = item.information.price?.value?.let { CurrencyFormatter.format(it, 2) }
        val available = ViewUtils.isAvailable(item)
        binding.tvItemsLeft.text = if (available) {
            // The count is passed twice: once to pick the plural form, once as the format
            // argument, e.g. 1 gives the singular text.
            resources.getQuantityString(R.plurals.item_card_items_left, item.itemsAvailable, item.itemsAvailable)
        } else {
            getString(R.string.item_view_sold_out)
        }
        // A sold-out item cannot be bought, which keeps openCheckout from running for it.
        binding.btnBuy.isEnabled = available
    }

    private fun openCheckout() {
        // A tap before any item has loaded does nothing.
        val item = viewModel.item.value ?: return
        viewModel.overlayVisible.value = true
        // fillerType comes from the saved state and may be null when it was never passed in.
        EmbeddedPaymentFragment.newInstance(item, "MANUFACTURER", RETURN_URL, viewModel.savedStateHandle.get<String>("fillerType"))
            .show(supportFragmentManager, "EmbeddedPaymentFragment")
    }

    private companion object {
        const val RETURN_URL = "adyencheckout://com.app.tgtg.manufacturer"
    }
}
