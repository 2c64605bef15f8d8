package app.discover.adapter

import android.content.Context
import app.discover.views.BucketView
import com.app.tgtg.R

/**
 * The favourites bucket of the discover list; the tour's step four points at it.
 */
class FavoriteItemView(context: Context) : BucketView(context) {

    override fun emptyTextRes(): Int = R.string.discover_favorites_empty
}
