/*
 * Wires the views and listeners first, then observes the view model's item, loading, error,
 * nearby-item and favourite-save LiveData, and only then asks it to load the item, so the first
 * answer already finds its observers. showItem fills the views again on each item emission, but
 * its impression and screen-view tracking runs once per activity instance; onResume tracks the
 * screen view again once the item is loaded. Favourite taps flip the item and its heart before the
 * save runs, and a false favoriteSaved result flips them back. Scrolling moves the header to a
 * position taken from scrollY, and the MotionLayout end state shows the toolbar title.
 */
package com.app.tgtg.activities.itemview

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.helpers.AppHelpers
import app.itemview.handlers.AnimationUpdateHandler
import app.itemview.handlers.ItemViewClickListener
import app.itemview.handlers.ItemViewInsetsHandler
import app.itemview.handlers.ItemViewItemHandler
import app.itemview.handlers.ItemViewLayoutChangeHandler
import app.itemview.handlers.ItemViewMultiClickListener
import app.itemview.handlers.ItemViewOnceLayoutListener
import app.itemview.handlers.ItemViewScrollListener
import app.itemview.handlers.itemAddedAsFavorite
import app.model.BaseItem
import app.ui.clicklisteners.SwitchClickListener
import app.ui.clicklisteners.ViewClickListener
import app.util.ViewUtils
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.response.Item
import databinding.ItemViewBinding
import formatting.CurrencyFormatter
import kotlinx.coroutines.launch
import payment.EmbeddedPaymentFragment
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The details of one item ("item_id" extra): store, bags left, pickup, price, description, address
 * and cover; the favourite heart, sharing, and the way on to the checkout. An item that cannot be
 * bought shows nearby items with stock instead.
 */
class ItemViewActivity : BaseActivity() {

    val viewModel: ItemViewViewModel by viewModels()
    lateinit var binding: ItemViewBinding
    lateinit var eventTrackingManager: EventTrackingManager

    /**
     * The header animation that is running, kept so that the next updateHeaderState call can
     * cancel it before it moves the header again.
     */
    private var headerAnimator: ValueAnimator? = null
    /**
     * Keeps showItem from logging the impression and screen view more than once when the item
     * LiveData emits again.
     */
    private var screenTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView attaches the root.
        binding = ItemViewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        applyInsets(ItemViewInsetsHandler(this))
        binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(ItemViewScrollListener(binding.contentView, binding))
        binding.header.viewTreeObserver.addOnGlobalLayoutListener(ItemViewOnceLayoutListener(binding.header, this))
        // The scroll positions passed in are ignored, because updateHeaderState reads scrollY
        // itself; it runs with immediate = true so that scroll events start no animators.
        binding.itemViewScrollView.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int -> updateHeaderState(immediate = true) }
        binding.rootView.setTransitionListener(object : TransitionAdapter() {
            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                // Only the end state shows the title and gives the toolbar 4 dp of elevation in
                // pixels; the layout-change handler then runs for every completed transition,
                // start included.
                if (currentId == R.id.end) {
                    updateTitleVisibility(true)
                    binding.toolbar.elevation = ViewUtils.dpToPx(4).toFloat()
                }
                ItemViewLayoutChangeHandler(this@ItemViewActivity).invoke(motionLayout, currentId, motionLayout.startState)
            }
        })

        binding.ibBackContainer.setOnClickListener(ViewClickListener(1, this))
        binding.ibBack.setOnClickListener(ViewClickListener(1, this))
        binding.ibShare.setOnClickListener(ItemViewClickListener(this, 1))
        binding.favoriteIcon.setOnClickListener { toggleFavorite() }
        binding.btnPositive.setOnClickListener(SwitchClickListener(1, this))
        binding.descriptionModule.binding.tvDescription.setOnClickListener {
            val description = binding.descriptionModule.binding.tvDescription
            // Switches between 4 lines and no limit: 4 becomes Int.MAX_VALUE, and any other value,
            // the unlimited one included, goes back to 4.
            description.maxLines = if (description.maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
            ItemViewClickListener(this, 0).onClick(it)
        }

        val showItem = ItemViewItemHandler(this)
        viewModel.item.observe(this) { showItem(it as BaseItem) }
        viewModel.loading.observe(this) { loading ->
            binding.loadingView.visibility = if (loading == true && viewModel.item.value == null) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(this) { error -> binding.tvError.visibility = if (error == true) View.VISIBLE else View.GONE }
        viewModel.items.observe(this) { items ->
            binding.nearByStoresSubView.setItems(items, ::onNearbyFavoriteClick)
        }
        viewModel.favoriteSaved.observe(this) { saved ->
            // The stand-in did not take the change: show the heart as it was.
            val item = viewModel.item.value ?: return@observe
            // A null or true result leaves the heart as it is; only false undoes the flip made in
            // toggleFavorite.
            if (saved == false) {
                item.favorite = !item.favorite
                binding.favoriteIcon.updateIcon(item.favorite, false)
            }
        }
        // Called after every observer is attached.
        viewModel.loadItem()
    }

    override fun onResume() {
        super.onResume()
        // The first screen view is logged from showItem; this call logs it again when the user
        // comes back to a screen whose item has loaded.
        if (viewModel.itemLoaded) viewModel.trackScreenView()
    }

    /** Fills the screen with [item]. */
    fun showItem(item: Item) {
        // When the store has no name, the item's display name is used.
        val storeName = item.store.store_name ?: item.displayName
        binding.tvStoreName.text = storeName
        binding.tvStoreNameTop.text = storeName
        binding.tvItemName.text = item.information.name
        val available = ViewUtils.isAvailable(item)
        // The plural form is chosen by the count, so 1 and 3 bags left can read differently; an
        // item that is not available shows the sold-out text instead.
        binding.tvItemsLeft.text = if (available) {
            resources.getQuantityString(R.plurals.item_card_items_left, item.itemsAvailable, item.itemsAvailable)
        } else {
            getString(R.string.item_view_sold_out)
        }
        // Kept as the inverse of dueSoon each time an item is shown.
        viewModel.notDueSoon = !viewModel.dueSoon
        binding.tvDueSoon.visibility = if (viewModel.dueSoon) View.VISIBLE else View.GONE
        // The start is parsed as an ISO-8601 instant and written as HH:mm in the device's zone; a
        // missing or unparsable start leaves the text empty.
        binding.tvPickup.text = item.pickupInterval.intervalStart?.let { start ->
            runCatching { getString(R.string.item_view_pickup_from, PICKUP_TIME.format(Instant.parse(start))) }.getOrNull()
        }
        // With no price value, the price text is cleared.
        binding.tvPrice.text = item.information.price?.value?.let { CurrencyFormatter.format(it, 2) }

        val description = binding.descriptionModule
        description.item = item
        description.binding.tvDescription.text = item.information.description
        // Each item shown starts with its description collapsed.
        description.binding.tvDescription.maxLines = COLLAPSED_LINES
        // The old tags are removed first so that showing the item again adds no duplicates; there
        // can be zero, one or two tags, for a non-null category and a non-empty packaging name.
        description.binding.tagsLayout.removeAllViews()
        listOfNotNull(item.information.itemCategory, item.information.packagingOption.trackingName.takeIf { it.isNotEmpty() }).forEach {
            description.binding.tagsLayout.addView(description.createTag(it))
        }

        val address = binding.addressModule
        address.item = item
        address.binding.tvAddress.text = item.store.address
        address.binding.tvDistance.text = CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(item.distance))
        address.binding.btnOpenStore.setOnClickListener { openStore(item) }

        ViewUtils.loadImage(item.information.coverPicture.currentUrl, binding.ivCover)
        // The cover only opens on a tap when it has a URL.
        if (item.information.coverPicture.currentUrl.isNotBlank()) {
            binding.ivCover.setOnClickListener(ItemViewMultiClickListener(this, item, 0))
        }
        binding.favoriteIcon.updateIcon(item.favorite, false)
        // Availability decides two views: a buyable item enables the button and hides the nearby
        // list, and an unavailable one does the reverse.
        binding.btnPositive.isEnabled = available
        binding.nearByStoresSubView.visibility = if (available) View.GONE else View.VISIBLE
        binding.nearByStoresSubView.item = item
        binding.nearByStoresSubView.onItemClick = { nearby -> openItem(nearby) }

        if (!screenTracked) {
            screenTracked = true
            viewModel.trackImpression(item, viewModel.savedStateHandle.get<String>("fillerType"))
            viewModel.trackScreenView()
        }
    }

    /** Moves the cover with the scroll: at once, or animated to its place. */
    fun updateHeaderState(immediate: Boolean) {
        // Half the scroll, capped at the header's height and negated to move it up: scrollY 301
        // gives -150 (integer division), and scrollY 600 with a 200 px header gives -200.
        val target = -minOf(binding.itemViewScrollView.scrollY / 2, binding.header.height).toFloat()
        // Cancelled on both paths, so that an old animation cannot overwrite the new position.
        headerAnimator?.cancel()
        if (immediate) {
            binding.header.translationY = target
        } else {
            // Runs from the current translation to the target over 200 ms.
            val animator = ValueAnimator.ofFloat(binding.header.translationY, target)
            animator.duration = HEADER_ANIMATION_MS
            animator.addUpdateListener(AnimationUpdateHandler(this, animator, 0))
            headerAnimator = animator
            animator.start()
        }
    }

    /** Shows or hides the store name in the toolbar. */
    fun updateTitleVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE, so the toolbar keeps its layout.
        binding.tvStoreNameTop.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Tracks a part of this screen, such as the pre-purchase popup, by [name]. */
    fun trackScreen(name: String) {
        viewModel.analytics.logEventWithProperty(AnalyticsEvent.SCREEN_ITEM, "Sub_Screen", name)
    }

    /** The user gave up waiting for a third-party payment of [orderId]: the checkout starts over. */
    fun onThirdPartyPaymentCancelled(orderId: String?) {
        // Without a "CHECKOUT" fragment, nothing happens; otherwise the order is abandoned before
        // the payment is reset and processing turns off.
        val checkout = supportFragmentManager.findFragmentByTag("CHECKOUT") as? EmbeddedPaymentFragment ?: return
        checkout.viewModel.abandonOrder()
        checkout.resetPayment()
        checkout.setProcessing(false)
    }

    private fun toggleFavorite() {
        val item = viewModel.item.value ?: return
        // The flip shows at once, with the animated icon; a failed save is undone by the
        // favoriteSaved observer. The result intent is set again on every toggle, so the last
        // state is the one returned.
        item.favorite = !item.favorite
        binding.favoriteIcon.updateIcon(item.favorite, true)
        lifecycleScope.launch { viewModel.itemAddedAsFavorite(item) }
        // the screen that opened this one (the discover search) marks its row from this result
        setResult(RESULT_OK, Intent().putExtra("favorite_changed", true)
            .putExtra("itemId", item.information.itemId).putExtra("favorite", item.favorite))
    }

    private fun onNearbyFavoriteClick(baseItem: BaseItem) {
        // A nearby item's favourite is flipped without any icon update here and is never flipped
        // back from a save result.
        val item = baseItem as Item
        item.favorite = !item.favorite
        lifecycleScope.launch { viewModel.itemAddedAsFavorite(item) }
    }

    private fun openItem(item: Item) {
        // A nearby item with no id is ignored.
        val itemId = item.information.itemId ?: return
        AppHelpers.openItemDetails(this, itemId, null, null, healthMenuSlot = "Sold_Out")
    }

    private fun openStore(item: Item) {
        val intent = Intent(this, StoreViewActivity::class.java)
        intent.putExtra("store_id", item.store.store_id)
        startActivity(intent)
    }

    private companion object {
        /**
         * Used by the description tap toggle and by showItem's reset.
         */
        const val COLLAPSED_LINES = 4
        const val HEADER_ANIMATION_MS = 200L
        /**
         * The zone is needed because an Instant cannot be formatted as clock time without one.
         */
        val PICKUP_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
    }
}
