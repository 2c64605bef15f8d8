package searchcallbacks

import com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel
import com.app.tgtg.model.remote.item.response.Item

/**
 * What a search result row asks of the search: a tap on its heart stores the item's new favourite
 * state through [viewModel].
 */
class SearchItemCallbacks(private val viewModel: SearchViewModel) {

    fun onFavoriteClicked(item: Item) {
        viewModel.updateFavorite(item)
    }
}
