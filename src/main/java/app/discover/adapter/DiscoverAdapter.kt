package app.discover.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Impression
import app.discover.subitems.SubItem
import app.discover.subitems.SubItemAdapter
import app.discover.views.BillboardBucketView
import app.discover.views.BucketRowView
import app.discover.views.BucketView
import app.discover.views.SearchAndFilterCard
import app.util.ImpressionHelper
import com.app.tgtg.R
import com.app.tgtg.activities.tabdiscover.model.buckets.BillboardItem
import com.app.tgtg.activities.tabdiscover.model.buckets.PlaceholderBucket
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import discoveritems.DiscoverItem
import sections.AdapterItem

/**
 * The rows of the discover list: the search card, then the buckets (the favourites bucket, a
 * billboard, a single item as one card, any other as a row of cards), or a placeholder while they
 * load. What the user does in a row goes to the listeners.
 */
class DiscoverAdapter : RecyclerView.Adapter<DiscoverAdapter.Holder>() {

    /** Holds a row's view. */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows, in order. */
    val items: MutableList<AdapterItem> = mutableListOf()

    /** Tells which items the bucket rows show. */
    var impressionHelper: ImpressionHelper = ImpressionHelper()

    var impressionListener: ((Impression) -> Unit)? = null

    /** A tap on a billboard card: the item, how it was shown and its filler type. */
    var clickListener: ((Item, String, String) -> Unit)? = null

    /** A tap on an item of a bucket. */
    var itemClickHandler: ((SubItem, SubItemAdapter) -> Unit)? = null

    /** A long press on an item of a bucket: its store's menu. */
    var menuListener: ((StoreInformation, SubItemAdapter) -> Unit)? = null

    /** A tap on an item's heart. */
    var addedListener: ((DiscoverItem) -> Unit)? = null

    /** Runs before the location picker opens, so the list loads anew afterwards. */
    var resetScrollListener: (() -> Unit)? = null

    /** Gets the adapter of each bucket row as it is bound. */
    var sectionAdapterListener: ((SubItemAdapter) -> Unit)? = null

    /** The items of the billboard buckets. */
    fun billboardItems(): List<BillboardItem> =
        items.filterIsInstance<BucketItem>()
            .filter { it.bucket.fillerType == BILLBOARD }
            .flatMap { bucket -> bucket.bucket.items.map { BillboardItem(it) } }

    /** The position of the favourites bucket; -1 when the list has none. */
    fun findFavoritesPosition(): Int =
        items.indexOfFirst { it is BucketItem && it.bucket.fillerType == FAVORITES }

    /** The position of the bucket whose tag (title) is [tag]; -1 when the list has none. */
    fun positionOfTag(tag: String): Int = items.indexOfFirst { it is BucketItem && it.tag == tag }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is SearchCardItem -> TYPE_SEARCH_CARD
        is PlaceholderBucket -> TYPE_PLACEHOLDER
        is BucketItem -> when {
            item.bucket.fillerType == FAVORITES -> TYPE_FAVORITES
            item.bucket.fillerType == BILLBOARD -> TYPE_BILLBOARD
            item.bucket.items.size == 1 -> TYPE_ROW
            else -> TYPE_BUCKET
        }
        else -> TYPE_PLACEHOLDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_SEARCH_CARD -> SearchAndFilterCard(context)
            TYPE_FAVORITES -> FavoriteItemView(context)
            TYPE_BILLBOARD -> BillboardBucketView(context)
            TYPE_ROW -> BucketRowView(context)
            TYPE_BUCKET -> BucketView(context)
            else -> LayoutInflater.from(context).inflate(R.layout.discover_placeholder_bucket, parent, false)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is SearchCardItem -> (view as SearchAndFilterCard).onLocationChange = { resetScrollListener?.invoke() }
            is BucketItem -> bindBucket(view, item.bucket)
            else -> Unit
        }
    }

    private fun bindBucket(view: View, bucket: DiscoverBucket) {
        val fillerType = bucket.fillerType.orEmpty()
        when (view) {
            is BillboardBucketView -> {
                view.onItemClick = { clickListener?.invoke(it, BILLBOARD, fillerType) }
                view.bind(bucket.items.map { BillboardItem(it) })
            }
            is BucketRowView -> view.bind(bucket, newSectionAdapter(SubItemAdapter.CARD, fillerType))
            is BucketView -> view.bind(
                bucket,
                newSectionAdapter(SubItemAdapter.CAROUSEL, fillerType),
                impressionHelper,
                impressionListener
            )
        }
    }

    private fun newSectionAdapter(displayType: String, fillerType: String): SubItemAdapter =
        SubItemAdapter(displayType, fillerType).also {
            it.onItemClick = itemClickHandler
            it.onStoreMenu = menuListener
            it.onFavorite = addedListener
            sectionAdapterListener?.invoke(it)
        }

    companion object {
        /** The filler type of the favourites bucket. */
        const val FAVORITES = "Favorites"

        /** The filler type of a billboard bucket. */
        const val BILLBOARD = "Billboard"

        private const val TYPE_SEARCH_CARD = 0
        private const val TYPE_PLACEHOLDER = 1
        private const val TYPE_BUCKET = 2
        private const val TYPE_FAVORITES = 3
        private const val TYPE_BILLBOARD = 4
        private const val TYPE_ROW = 5
    }
}
