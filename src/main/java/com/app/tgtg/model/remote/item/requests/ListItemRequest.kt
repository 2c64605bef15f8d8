/*
 * Defines the item-listing request body and a Builder that mirrors all ten fields, copying them
 * into a new ListItemRequest on build. Each build reads the builder's current values, so setters
 * called between two builds change only the later request. Filters and Paging objects are handed
 * on as the same references, not copied.
 */
package com.app.tgtg.model.remote.item.requests

import com.app.tgtg.model.remote.item.LatLngInfo
import kotlinx.serialization.Serializable
import model.Filters

/**
 * Body of listItems and countItems: who asks, where, how far, which items and which page; built
 * with [Builder].
 */
@Serializable
data class ListItemRequest(
    val userId: String? = null,
    val location: LatLngInfo? = null,
    val radius: Double? = null,
    val pageSize: Int? = null,
    val withStockOnly: Boolean = false,
    val hiddenOnly: Boolean = false,
    val soldOutItemId: String? = null,
    val filter: Filters? = null,
    val paging: Paging? = null,
    val favoritesOnly: Boolean = false
) {
    /**
     * Collects the request fields one setter at a time; each setter returns this builder.
     */
    class Builder {
        /**
         * Each field starts at the same value as the constructor default, so an unset field builds
         * the same as leaving it out.
         */
        private var userId: String? = null
        private var location: LatLngInfo? = null
        private var radius: Double? = null
        private var pageSize: Int? = null
        private var withStockOnly: Boolean = false
        private var hiddenOnly: Boolean = false
        private var soldOutItemId: String? = null
        private var filter: Filters? = null
        private var paging: Paging? = null
        private var favoritesOnly: Boolean = false

        /**
         * The parameter is non-null, so userId, radius, pageSize and soldOutItemId can be set but
         * not cleared back to null here, unlike location, filter and paging.
         */
        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setLocation(location: LatLngInfo?): Builder {
            this.location = location
            return this
        }

        fun setRadius(radius: Double): Builder {
            this.radius = radius
            return this
        }

        /**
         * pageSize is stored as given with no range check, so zero or negative values reach the
         * request unchanged.
         */
        fun setPageSize(pageSize: Int): Builder {
            this.pageSize = pageSize
            return this
        }

        fun setWithStockOnly(withStockOnly: Boolean): Builder {
            this.withStockOnly = withStockOnly
            return this
        }

        fun setHiddenOnly(hiddenOnly: Boolean): Builder {
            this.hiddenOnly = hiddenOnly
            return this
        }

        fun setSoldOutItemId(soldOutItemId: String): Builder {
            this.soldOutItemId = soldOutItemId
            return this
        }

        fun setFilter(filter: Filters?): Builder {
            this.filter = filter
            return this
        }

        fun setPaging(paging: Paging?): Builder {
            this.paging = paging
            return this
        }

        fun setFavoritesOnly(favoritesOnly: Boolean): Builder {
            this.favoritesOnly = favoritesOnly
            return this
        }

        /**
         * Every field is passed by name. A field added to the data class needs a matching builder
         * field and argument here, or it quietly keeps its default.
         */
        fun build(): ListItemRequest = ListItemRequest(
            userId = userId,
            location = location,
            radius = radius,
            pageSize = pageSize,
            withStockOnly = withStockOnly,
            hiddenOnly = hiddenOnly,
            soldOutItemId = soldOutItemId,
            filter = filter,
            paging = paging,
            favoritesOnly = favoritesOnly
        )
    }
}
