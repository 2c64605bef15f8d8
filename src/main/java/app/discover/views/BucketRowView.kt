/*
 * Shows a bucket's title over a vertical list of its items, using an adapter the caller supplies.
 */
package app.discover.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.subitems.SubItemAdapter
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import databinding.BucketViewBinding

/**
 * A bucket of a single item: its title over the item as one full-width card.
 */
class BucketRowView(context: Context) : FrameLayout(context) {

    /**
     * Inflated straight into this view, so title and itemList exist from construction on.
     */
    val binding: BucketViewBinding = BucketViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.itemList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The caller's adapter loses its previous items here, so an adapter shared with another row
     * ends up with this bucket's items.
     */
    fun bind(bucket: DiscoverBucket, adapter: SubItemAdapter) {
        adapter.items.clear()
        adapter.items.addAll(bucket.items)
        binding.title.text = bucket.title
        binding.itemList.adapter = adapter
    }
}
