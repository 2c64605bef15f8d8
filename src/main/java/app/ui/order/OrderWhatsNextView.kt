/*
 * Fills a section with a paged "what's next" carousel and a tab indicator for one order. bindOrder
 * re-inflates the layout, reads whether the order type is MANUFACTURER, and attaches a fresh pager
 * adapter. The inner adapter reads that flag to pick both the page count and each page's icon and
 * text. Lookups of the section's child views go through findCachedView, which memoizes them by id.
 * Because the cache holds views from the current inflation, it is cleared whenever the layout is
 * rebuilt.
 */
package app.ui.order

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.customview.HeightWrappingViewPager
import com.app.tgtg.model.remote.Order
import com.google.android.material.tabs.TabLayout
import java.util.LinkedHashMap

class OrderWhatsNextView(activity: OrderActivity) :
    OrderSectionView(activity) {

    private var adapter: WhatsNextPagerAdapter? = null
    /**
     * Read by the inner adapter on every count and page build, so it must be set before the
     * adapter is attached.
     */
    private var isManufacturer = false
    /**
     * Keyed by view id; entries point into the current inflation only.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun bindOrder(order: Order) {
        this.order = order
        // Literal on the left, so a null orderType compares false and gives the three-page
        // carousel.
        isManufacturer = "MANUFACTURER" == order.orderType

        // A rebind of a refreshed order starts from an empty view, so the layout is held once.
        viewCache.clear()
        removeAllViews()
        inflate(context, R.layout.order_whats_next, this)
        // Full width, height wrapping content, with params of the RecyclerView type.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // A new adapter per bind. An offscreen limit of 3 keeps all two or three pages alive. The
        // indicator is linked with autoRefresh false.
        adapter = WhatsNextPagerAdapter()
        (findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager).offscreenPageLimit = 3
        (findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager).adapter = adapter
        (findCachedView(R.id.indicator) as TabLayout).setupWithViewPager(findCachedView(R.id.viewpagerContainer) as HeightWrappingViewPager, false)
    }

    inner class WhatsNextPagerAdapter : PagerAdapter() {

        /**
         * Manufacturer orders get 2 pages, others 3, so position 2 only occurs for
         * non-manufacturer orders.
         */
        override fun getCount() =
            if (isManufacturer) 2 else 3

        /**
         * The page key returned by instantiateItem is the page view itself.
         */
        override fun isViewFromObject(view: View, `object`: Any) =
            view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val icon: Drawable?
            var description = ""

            // Manufacturer: 0 is thumbs-up with body1, and 1 is parcel with body2. Others: 0 is
            // thumbs-up, 1 is clock, and 2 is receipt, each with its page description. Any other
            // position gets no icon and an empty description.
            when (position) {
                0 -> {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.gfx_thumbs_up_icon)
                    description = when {
                        isManufacturer -> context.getString(R.string.mnu_order_need_to_know_body1)
                        else -> context.getString(R.string.order_need_to_know_first_page_description)
                    }
                }
                1 -> {
                    when {
                        isManufacturer -> {
                            icon =
                                androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.gfx_parcel_icon)
                            description = context.getString(R.string.mnu_order_need_to_know_body2)
                        }
                        else -> {
                            icon =
                                androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.gfx_clock_icon)
                            description = context.getString(R.string.order_need_to_know_second_page_description)
                        }
                    }
                }
                2 -> {
                    icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.gfx_receip_icon)
                    description = context.getString(R.string.order_need_to_know_third_page_description)
                }
                else -> {
                    icon = null
                }
            }

            // Inflated without attaching, then added by hand below, so the page is added exactly
            // once.
            val view = LayoutInflater.from(context).inflate(R.layout.order_whats_next_page, container, false) as ViewGroup
            val image: ImageView = view.findViewById(R.id.image)
            val description_view: TextView = view.findViewById(R.id.description)

            image.setImageDrawable(icon)
            description_view.text = description
            container.addView(view)

            return view
        }

        /**
         * Removes the same view instantiateItem added, since the key is the view.
         */
        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) =
            collection.removeView(view as View)
    }

    /**
     * Only hits are cached. An id not found yields null and is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
