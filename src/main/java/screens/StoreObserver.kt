/*
 * Fills the store page each time the observed store changes: header texts, badge row, item list
 * and map, replacing what the last value put there.
 */
package screens

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogs.StoreBadgeView
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import formatting.CurrencyFormatter
import storemap.StoreItemsAdapter
import storemap.StoreListItem

/** Fills the store page with the loaded store: header, badges, items and the map. */
class StoreObserver(private val activity: StoreViewActivity) : Observer<StoreInformation?> {
    override fun onChanged(value: StoreInformation?) {
        // A null store leaves the page as it is.
        val store = value ?: return
        val binding = activity.binding
        binding.tvStoreName.text = store.store_name
        binding.toolbarTitle.text = store.store_name
        binding.branchName.text = store.branch
        // A missing or empty branch hides its line.
        binding.branchName.visibility = if (store.branch.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.distance.text = store.distance?.let { CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(it)) }

        val infoLayout = activity.findViewById<LinearLayout>(R.id.infoLayout)
        // Cleared first, so a repeated value does not stack its badges.
        infoLayout.removeAllViews()
        store.badges.forEach { infoLayout.addView(StoreBadgeView(activity, it)) }

        val items = ArrayList(store.items.map { StoreListItem(it) })
        // Kept on the activity as well as handed to the adapter.
        activity.items = items
        // One item listener is created and then reused across updates.
        val listener = activity.itemListener ?: StoreItemListener(activity).also { activity.itemListener = it }
        // The layout manager is set only once, but the adapter is replaced on every update.
        if (binding.rvItemList.layoutManager == null) binding.rvItemList.layoutManager = LinearLayoutManager(activity)
        binding.rvItemList.adapter = StoreItemsAdapter(items, listener)

        // Skipped when the page has no map helper.
        activity.mapHelper?.showStore(store)
    }
}
