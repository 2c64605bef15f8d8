package app.discover.subitems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.ItemCardSubItem
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import discoveritems.DiscoverItem
import formatting.CurrencyFormatter

/**
 * The items of one bucket of the discover list. [displayType] says how they show: [CAROUSEL] as
 * cards side by side, [CARD] as full-width cards. A tap goes to [onItemClick], a long press (the
 * store's menu) to [onStoreMenu], a tap on the heart to [onFavorite].
 */
class SubItemAdapter(
    val displayType: String,
    val fillerType: String,
) : RecyclerView.Adapter<SubItemAdapter.Holder>() {

    /** Holds one item's card. */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** What the bucket shows: its Items. */
    val items: MutableList<Any> = mutableListOf()

    /** The position of the item whose store menu was opened last. */
    var positionToChange: Int? = null

    /** The adapter whose item the store menu was opened on (this one, once it was). */
    var adapterToReplaceClickedItem: SubItemAdapter? = null

    var onItemClick: ((SubItem, SubItemAdapter) -> Unit)? = null
    var onStoreMenu: ((StoreInformation, SubItemAdapter) -> Unit)? = null
    var onFavorite: ((DiscoverItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.discover_item_card, parent, false)
        if (displayType == CARD) {
            view.layoutParams = view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as? Item ?: return
        val view = holder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.itemName).text = item.displayName
        view.findViewById<TextView>(R.id.itemStock).text = if (item.itemsAvailable > 0) {
            context.getString(R.string.discover_item_stock_left, item.itemsAvailable)
        } else {
            context.getString(R.string.discover_item_sold_out)
        }
        view.findViewById<TextView>(R.id.itemDistance).text = context.getString(
            R.string.discover_item_distance,
            CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(item.distance))
        )
        view.setOnClickListener {
            onItemClick?.invoke(if (displayType == CARD) ItemCardSubItem(item) else ItemSubItem(item), this)
        }
        view.setOnLongClickListener {
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            positionToChange = current
            adapterToReplaceClickedItem = this
            onStoreMenu?.invoke(item.store, this)
            true
        }
        val favoriteIcon = view.findViewById<FavoriteIconView>(R.id.favoriteIcon)
        favoriteIcon.updateIcon(item.favorite, false)
        favoriteIcon.setOnClickListener {
            item.favorite = !item.favorite
            favoriteIcon.updateIcon(item.favorite, item.favorite)
            onFavorite?.invoke(DiscoverItem(item, fillerType))
        }
    }

    companion object {
        /** Cards side by side in a horizontal row. */
        const val CAROUSEL = "CAROUSEL"

        /** Full-width cards. */
        const val CARD = "CARD"
    }
}
