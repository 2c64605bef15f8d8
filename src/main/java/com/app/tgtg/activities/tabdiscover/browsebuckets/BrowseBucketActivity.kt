/*
 * Builds the full-bucket screen from a layout, a card adapter and BrowseBucketViewModel's
 * LiveData. The adapter's item clicks open item details and its heart taps go to the view model.
 * The loading, error and bucket streams drive the views, and each bucket replaces the list's
 * contents. Visible items are reported as impressions after each bucket is laid out and whenever
 * scrolling stops. loadBucket runs at the end of every onCreate, after the observers are
 * registered, so a rotation fetches the bucket again.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImpressionSource
import app.discover.subitems.ItemSubItem
import app.discover.subitems.SubItemAdapter
import app.helpers.AppHelpers
import app.util.ImpressionHelper
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.item.response.Item

/**
 * Shows one discover bucket in full (opened by a "discover/bucket" link with its "FILLER_TYPE"):
 * its title and all its items as cards; a tap opens an item, the heart stores a favourite.
 */
class BrowseBucketActivity : BaseActivity() {

    /** Tells which items the list shows; given by the activity component. */
    @JvmField
    var impressionHelper: ImpressionHelper = ImpressionHelper()

    private val viewModel: BrowseBucketViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browse_bucket_activity)
        val title = findViewById<TextView>(R.id.bucketTitle)
        val list = findViewById<RecyclerView>(R.id.bucketItems)
        val loadingView = findViewById<TGTGLoadingView>(R.id.loadingView)
        val errorView = findViewById<GenericErrorView>(R.id.errorView)
        findViewById<ImageView>(R.id.backButton).setOnClickListener { finish() }

        val manager = LinearLayoutManager(this)
        val adapter = SubItemAdapter(SubItemAdapter.CARD, viewModel.fillerType).apply {
            // Only a sub-item carrying an Item with an id opens details; anything else is ignored.
            onItemClick = { subItem, _ ->
                (subItem.item as? Item)?.information?.itemId?.let { itemId ->
                    AppHelpers.openItemDetails(this@BrowseBucketActivity, itemId, null, "DISCOVER", SubItemAdapter.CARD, fillerType = viewModel.fillerType)
                }
            }
            onFavorite = { viewModel.updateFavorite(it.item) }
        }
        list.layoutManager = manager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Impressions are counted only when scrolling settles, not on each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) trackImpressions(adapter, manager)
            }
        })

        viewModel.loading.observe(this) { loadingView.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.error.observe(this) { errorView.showError(it) }
        // A new bucket hides the error view and swaps all items before redrawing.
        viewModel.bucket.observe(this) { bucket ->
            errorView.visibility = View.GONE
            title.text = bucket.title
            adapter.items.clear()
            adapter.items.addAll(bucket.items)
            adapter.notifyDataSetChanged()
            // Posted so the new rows are laid out before the manager's visible positions are read.
            list.post { trackImpressions(adapter, manager) }
        }
        viewModel.loadBucket()
    }

    private fun trackImpressions(adapter: SubItemAdapter, manager: LinearLayoutManager) {
        // The as? cast keeps one entry per adapter row, null for non-items, so indexes match the
        // layout manager's positions.
        impressionHelper.trackImpressions(
            adapter.items.map { it as? Item },
            manager,
            ImpressionSource.DISCOVER,
            onImpression = { viewModel.trackImpression(it) }
        )
    }
}
