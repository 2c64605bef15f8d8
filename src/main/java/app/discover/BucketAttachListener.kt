/*
 * Keeps per-row horizontal scroll positions and impression keys in step as rows of the discover
 * bucket list leave and rejoin the window. On detach, a BucketView drops its items' impression
 * keys and saves its horizontal offset under its title in `fragment.scrollOffsets`. On attach, a
 * BucketView or BucketRowView looks that offset up through `scrollOffsetOf` and scrolls by it
 * after layout. When the search card attaches, the fragment's search and filter view is found
 * again and its search, filter and cancel listeners are set.
 */
package app.discover

import android.view.View
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import app.discover.views.BillboardBucketView
import app.discover.views.BucketRowView
import app.discover.views.BucketView
import app.discover.views.SearchAndFilterCard
import androidx.core.view.children
import app.analytics.ImpressionSource
import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.response.Item

class BucketAttachListener(val fragment: DiscoverFragment) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is BucketView) {
            view.itemAdapter.items.filterIsInstance<Item>()
                .forEach {
                // The key is the item id joined with the bucket's filler type. The `!!` and the
                // cast throw if an item has no id or the bucket is not a DiscoverBucket.
                view.impressionHelper.impressionKeys.remove(it.information.itemId!! + (view.bucket as DiscoverBucket).fillerType)
            }

            val bucketTitle = view.binding.title.text.toString()
            // The offset is in pixels from the start of the horizontal list, taken just before the
            // row leaves.
            val scrollOffset = view.binding.itemList.computeHorizontalScrollOffset()
            // scrollOffsets keeps at most one entry per title: the old entry is removed before the
            // new offset is added, so the latest offset wins.
            val existingIndex = fragment.scrollOffsets.filter { it.first == bucketTitle }
            if (existingIndex.isEmpty()) {
                fragment.scrollOffsets.add(bucketTitle to scrollOffset)
            } else {
                fragment.scrollOffsets.remove(existingIndex[0])
                fragment.scrollOffsets.add(bucketTitle to scrollOffset)
            }
        } else if (view is BillboardBucketView) {
            fragment.discoverAdapter.billboardItems()
                .forEach {
                // Billboard keys use the DISCOVER source name instead of a filler type, and they
                // are removed from the fragment's helper, not a row helper.
                fragment.impressionHelper.impressionKeys.remove(it.item.information.itemId + ImpressionSource.DISCOVER.name)
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is SearchAndFilterCard) {
            val father = fragment.binding!!.bucketListRecyclerView.children
            // This takes the first SearchAndFilterCard among the list's current children, which is
            // not necessarily `view`, and `first()` throws if there is none.
            val searchCard = father.filter(SearchCardPredicate.instance).first() as SearchAndFilterCard
            fragment.searchAndFilterCard = searchCard
            fragment.searchAndFilterView = searchCard.findViewById(R.id.searchView)
            fragment.searchAndFilterView.setOnSearchListener(SearchTextListener(fragment))
            fragment.searchAndFilterView.setOnFilterListener(FilterRefreshAction(fragment))
            fragment.searchAndFilterView.setOnCancelListener(FilterDotVisibilityAction(fragment))
        }
        if (view is BucketView) {
            // The scroll waits for layout so the list has content to scroll over. For example, a
            // title saved with 300 is scrolled 300 px right once laid out. The BucketRowView
            // branch below does the same.
            val index = fragment.scrollOffsetOf(view.binding.title.text.toString())
            view.binding.itemList.doOnLayout {
                it.scrollBy(index, 0)
            }
        }
        if (view is BucketRowView) {
            val index = fragment.scrollOffsetOf(view.binding.title.text.toString())
            view.binding.itemList.doOnLayout {
                it.scrollBy(index, 0)
            }
        }
    }
}
