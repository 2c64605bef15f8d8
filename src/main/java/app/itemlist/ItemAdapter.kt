/*
 * A RecyclerView adapter that shows items as ItemCardView cards with one view type. Each holder
 * wires its click handlers once in init, and binding only swaps the card's item, so the handlers
 * read the current item at click time. A card click opens the item details for that item's id,
 * with the "Sold_Out" health menu slot. The favorite button passes the item to the optional
 * onFavoriteClick callback.
 */
package app.itemlist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.ItemCard
import app.cards.ItemCardView
import app.helpers.AppHelpers
import app.model.BaseItem
import com.app.tgtg.model.remote.item.response.Item

class ItemAdapter constructor(
    private val items: ArrayList<Item>,
    private val onFavoriteClick: ((BaseItem) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ItemViewHolder, so this cast holds.
        val itemHolder = holder as ItemViewHolder
        itemHolder.itemCard.item = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemCardView(parent.context)

        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemCardView: ItemCardView) :
        RecyclerView.ViewHolder(itemCardView), View.OnClickListener {
        val itemCard: ItemCard = itemCardView

        init {
            itemCardView.setOnClickListener(this)
            itemCardView.setFavoriteOnClickListener {
                // Favorite clicks are dropped when no callback was given or the card has no item
                // yet.
                if (onFavoriteClick == null || itemCard !is ItemCardView || itemCard.item == null) {
                    return@setFavoriteOnClickListener
                }
                onFavoriteClick.invoke(itemCard.item!!)
            }
        }

        override fun onClick(v: View) {
            AppHelpers.openItemDetails(
                itemView.context as Activity,
                (itemCard.item as Item).information.itemId!!,
                null,
                null,
                healthMenuSlot = "Sold_Out"
            )
        }
    }
}
