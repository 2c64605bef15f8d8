package app.discover.search

import android.view.View
import app.adapter.ListItem
import com.app.tgtg.R

/** The footer row shown while the next page of results loads. */
class LoadingMoreItem : ListItem() {

    override val layoutRes: Int get() = R.layout.discover_search_footer_item

    override val identifier: Long get() = Long.MIN_VALUE

    override fun bindView(view: View) = Unit
}
