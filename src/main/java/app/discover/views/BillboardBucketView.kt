/*
 * Shows billboard items in a horizontal list that snaps one card at a time. Each card is about
 * nine tenths of the list's width and shows name, stock and distance, with the favourite icon
 * hidden. The adapter reads the shared items list directly, so bind swaps that list's contents and
 * then asks the adapter to redraw. A card tap passes its Item to onItemClick, which is read at tap
 * time, so it can be set after binding.
 */
package app.discover.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.buckets.BillboardItem
import com.app.tgtg.model.remote.item.response.Item
import formatting.CurrencyFormatter

/**
 * The billboard at the top of the discover list: wide item cards, one page at a time. A tap on a
 * card goes to [onItemClick] with the item.
 */
class BillboardBucketView(context: Context) : FrameLayout(context) {

    /**
     * Found in the inflated layout, so the layout must contain billboardList.
     */
    private val list: RecyclerView
    /**
     * The adapter keeps no copy of its own, so changes here show only after a notify call.
     */
    private val items = mutableListOf<BillboardItem>()

    var onItemClick: ((Item) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.discover_billboard_view, this, true)
        list = findViewById(R.id.billboardList)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // After a fling, the list settles with one card centred.
        PagerSnapHelper().attachToRecyclerView(list)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val card = LayoutInflater.from(parent.context).inflate(R.layout.discover_item_card, parent, false)
                // Width follows the parent at creation time: a 400 px list gives 360 px cards.
                // Before the parent is laid out its width is 0, and coerceAtLeast keeps the card
                // at 1 px instead of 0.
                card.layoutParams = card.layoutParams.apply { width = (parent.width * 0.9f).toInt().coerceAtLeast(1) }
                return object : RecyclerView.ViewHolder(card) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position].item
                val view = holder.itemView
                view.findViewById<TextView>(R.id.itemName).text = item.displayName
                // A count of zero or less shows the sold-out text; a positive count goes into the
                // stock-left text.
                view.findViewById<TextView>(R.id.itemStock).text = if (item.itemsAvailable > 0) {
                    context.getString(R.string.discover_item_stock_left, item.itemsAvailable)
                } else {
                    context.getString(R.string.discover_item_sold_out)
                }
                // The distance is converted and then formatted by CurrencyFormatter before it
                // fills the distance string.
                view.findViewById<TextView>(R.id.itemDistance).text = context.getString(
                    R.string.discover_item_distance,
                    CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(item.distance))
                )
                // Billboard cards never show the favourite icon.
                view.findViewById<View>(R.id.favoriteIcon).visibility = View.GONE
                // The listener is set again on each bind, so a recycled card reports the item it
                // shows now.
                view.setOnClickListener { onItemClick?.invoke(item) }
            }
        }
    }

    /**
     * Copies billboardItems in, so later changes to the caller's list do not reach the cards.
     * notifyDataSetChanged redraws every card, so this is meant for replacing the whole set.
     */
    fun bind(billboardItems: List<BillboardItem>) {
        items.clear()
        items.addAll(billboardItems)
        list.adapter?.notifyDataSetChanged()
    }
}
