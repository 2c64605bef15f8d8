package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListItem
import common.ItemClickWrapper
import itemadapters.FooterItemAdapter

/**
 * A list adapter made of [ListItem] rows: its own items first, then the rows of the parts added
 * with [addAdapter] in their order (e.g. a footer).
 */
class ItemListAdapter<T : ListItem> : RecyclerView.Adapter<ItemListAdapter.Holder>() {

    /** Holds the view of one row. */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val mainItems: MutableList<T> = mutableListOf()
    private val parts = sortedMapOf<Int, FooterItemAdapter<out T>>()

    /** Gets the row and its position on a tap; null ignores taps. */
    var onClickListener: ItemClickWrapper? = null

    /** Every row of the list, in the order shown. */
    val adapterItems: List<T>
        get() = mainItems + parts.values.flatMap { it.items }

    /** Shows [part]'s rows after the items, ordered among the parts by [order]. */
    fun addAdapter(order: Int, part: FooterItemAdapter<out T>) {
        parts[order] = part
        part.onChanged = { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    /** Replaces the items with [items]. */
    fun set(items: List<T>) {
        mainItems.clear()
        mainItems.addAll(items)
        notifyDataSetChanged()
    }

    /** Adds [items] after the items there are. */
    fun add(items: List<T>) {
        val start = mainItems.size
        mainItems.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    /** Puts [item] at [position] among the items. */
    fun add(position: Int, item: T) {
        mainItems.add(position, item)
        notifyItemInserted(position)
    }

    /** Removes the items (the parts' rows stay). */
    fun clearItems() {
        mainItems.clear()
        notifyDataSetChanged()
    }

    /** The position of [item] in the list; -1 when it is not there. */
    fun getPosition(item: T): Int = adapterItems.indexOf(item)

    override fun getItemCount(): Int = mainItems.size + parts.values.sumOf { it.items.size }

    override fun getItemViewType(position: Int): Int = adapterItems[position].layoutRes

    override fun getItemId(position: Int): Long {
        val id = adapterItems[position].identifier
        return if (id == View.NO_ID.toLong()) position.toLong() else id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = adapterItems[position]
        item.bindView(holder.itemView)
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                onClickListener?.onClick(adapterItems[current], current)
            }
        }
    }
}
