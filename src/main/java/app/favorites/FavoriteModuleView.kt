package app.favorites

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.itemlist.ClickDispatcher
import app.itemlist.ItemLayoutView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import databinding.FavoriteModuleBinding

/** A heart with a caption that adds the shown item to the favourites or takes it off. */
class FavoriteModuleView(context: Context, attrs: AttributeSet?) : ItemLayoutView(context, attrs) {

    /** Told when the heart is tapped, with the item as it was before the tap. */
    interface FavoriteListener {
        fun onFavoriteClicked(item: Item)
    }

    var binding: FavoriteModuleBinding
    var favoriteListener: FavoriteListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.favorite_module, this, false)
        addView(view)
        binding = FavoriteModuleBinding.bind(view)
    }

    /** Shows [item]'s favourite state; a tap goes to the listener and flips the heart. */
    fun bind(item: Item) {
        this.item = item
        binding.favIcon.updateIcon(item.favorite, false)
        binding.favIcon.setOnClickListener(ClickDispatcher(this, 1, listOf(item)))
    }
}
