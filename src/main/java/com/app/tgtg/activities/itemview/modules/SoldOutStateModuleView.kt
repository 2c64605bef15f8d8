package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.itemlist.DelayedTask
import app.itemlist.ItemAdapter
import app.itemlist.ItemLayoutView
import app.model.BaseItem
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import databinding.ItemViewSoldOutBinding

/**
 * Shown for an item that cannot be bought: says so and lists nearby items that still have stock.
 * The list's container grows into view once items arrive.
 */
class SoldOutStateModuleView(context: Context, attrs: AttributeSet?) : ItemLayoutView(context, attrs) {
    var binding: ItemViewSoldOutBinding
    var onItemClick: ((Item) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_view_sold_out, this, false)
        addView(view)
        binding = ItemViewSoldOutBinding.bind(view)
        binding.rvNearby.layoutManager = LinearLayoutManager(context)
    }

    /** Shows [items] (none hides the list); [onFavoriteClick] gets the favourite taps on them. */
    fun setItems(items: List<Item>, onFavoriteClick: ((BaseItem) -> Unit)?) {
        binding.rvNearby.adapter = ItemAdapter(ArrayList(items), onFavoriteClick)
        binding.tvNearbyTitle.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        if (items.isNotEmpty() && binding.container.visibility != View.VISIBLE) {
            binding.container.visibility = View.VISIBLE
            post(DelayedTask(false, 0, this))
        } else if (items.isEmpty()) {
            binding.container.visibility = View.GONE
        }
    }
}
