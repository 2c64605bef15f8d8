/*
 * Shows a discover bucket as a title over a horizontal row of items, plus an empty text and a
 * loader. bind stores the bucket, adapter, impression helper and callback, and fills the adapter.
 * It then posts an impression check, and another check runs each time the row stops scrolling.
 * Checks report nothing until bind has supplied a callback, and they skip any adapter entry that
 * is not an Item.
 */
package app.discover.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Impression
import app.analytics.ImpressionSource
import app.discover.subitems.SubItemAdapter
import app.util.ImpressionHelper
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item
import databinding.BucketViewBinding

/**
 * A bucket of the discover list: its title over a horizontal row of item cards. The items it
 * shows are reported to [impressionHelper] when the row settles.
 */
open class BucketView(context: Context) : FrameLayout(context) {

    val binding: BucketViewBinding = BucketViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** The bucket shown (a DiscoverBucket). */
    var bucket: Any? = null

    /** The adapter of the row's items. */
    lateinit var itemAdapter: SubItemAdapter

    /**
     * Set by bind before onImpression, so by the time trackImpressions passes its callback check
     * this is already set.
     */
    lateinit var impressionHelper: ImpressionHelper

    /**
     * Null until bind, and bind may pass null. While it is null, no impressions are tracked.
     */
    private var onImpression: ((Impression) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.itemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Tracking fires only on idle, so a fling counts the items where the row comes to
                // rest, not the ones it scrolls past.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) trackImpressions()
            }
        })
    }

    /** Shows [bucket] with [adapter]; its impressions go to [onImpression]. */
    open fun bind(
        bucket: DiscoverBucket,
        adapter: SubItemAdapter,
        helper: ImpressionHelper,
        onImpression: ((Impression) -> Unit)?,
    ) {
        this.bucket = bucket
        this.impressionHelper = helper
        this.onImpression = onImpression
        itemAdapter = adapter
        // Replaces the adapter's items. An adapter shared with another row loses that row's items.
        adapter.items.clear()
        adapter.items.addAll(bucket.items)
        binding.title.text = bucket.title
        binding.itemList.adapter = adapter
        // The empty text is visible only for a bucket with zero items. Its wording comes from
        // emptyTextRes, which subclasses can override.
        binding.emptyText.visibility = if (bucket.items.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyText.setText(emptyTextRes())
        // Every bind hides the loader, whatever state it was in before.
        showLoader(false)
        // Posted so the check runs once the list has taken up the new items, instead of reading
        // positions from the previous bucket.
        binding.itemList.post { trackImpressions() }
    }

    /** The text shown while the bucket has no items. */
    protected open fun emptyTextRes(): Int = R.string.discover_bucket_empty

    fun showLoader(show: Boolean) {
        binding.loader.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun trackImpressions() {
        // Until bind has run with a non-null callback, this returns without doing anything.
        val callback = onImpression ?: return
        val manager = binding.itemList.layoutManager as? LinearLayoutManager ?: return
        // Guards the lateinit adapter, which is set only by bind.
        if (!::itemAdapter.isInitialized) return
        // Entries that are not an Item become null instead of being dropped. This keeps the list
        // the same length as the adapter, so positions from the layout manager still line up.
        impressionHelper.trackImpressions(
            itemAdapter.items.map { it as? Item },
            manager,
            ImpressionSource.DISCOVER,
            onImpression = callback
        )
    }
}
