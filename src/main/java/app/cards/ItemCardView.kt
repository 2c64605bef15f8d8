/*
 * Inflates its binding straight into itself, and setting [item] fills the views. Only an Item is
 * shown. Any other BaseItem, or null, is stored, but the views keep their previous content. The
 * heart's tap action is set from outside through setFavoriteOnClickListener.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.model.BaseItem
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import databinding.ItemCardViewBinding
import formatting.CurrencyFormatter

/** The card of an item in a list: store, item, price, bags left, distance and its favourite heart. */
class ItemCardView(context: Context) : LinearLayout(context), ItemCard {

    /** Told when the card's item is opened. */
    interface Listener {
        fun onItemClick(item: Item)
    }

    val binding: ItemCardViewBinding = ItemCardViewBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: Listener? = null

    init {
        // The card fills the parent's width and wraps its height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override var item: BaseItem? = null
        set(value) {
            field = value
            (value as? Item)?.let(::show)
        }

    /** Runs [action] when the heart is tapped. */
    fun setFavoriteOnClickListener(action: () -> Unit) {
        binding.favoriteIcon.setOnClickListener { action() }
    }

    private fun show(item: Item) {
        // A null store name falls back to the item's display name.
        binding.tvStoreName.text = item.store.store_name ?: item.displayName
        binding.tvItemName.text = item.information.name
        // With no price the text is set to null, which leaves the field empty.
        binding.tvPrice.text = item.information.price?.value?.let { CurrencyFormatter.format(it, 2) }
        // itemsAvailable picks the plural form and is also its format argument, so 1 gives the
        // singular text.
        binding.tvItemsLeft.text = resources.getQuantityString(R.plurals.item_card_items_left, item.itemsAvailable, item.itemsAvailable)
        binding.tvDistance.text = context.getString(R.string.item_card_distance, CurrencyFormatter.formatDistance(CurrencyFormatter.convertDistance(item.distance)))
        // The distance text is still set, but it is hidden when the distance is 0 or less.
        binding.tvDistance.visibility = if (item.distance > 0) View.VISIBLE else View.GONE
        binding.favoriteIcon.updateIcon(item.favorite, false)
    }
}
