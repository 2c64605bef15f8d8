package app.discover

import app.adapter.ListItem
import app.helpers.AppHelpers
import searchitems.SearchItemWrapper

/**
 * Opens the details of a tapped search result; taps on other rows (tips, headers) do nothing.
 */
class SearchItemClickHandler(private val fragment: SearchFragment) : (ListItem, Int) -> Unit {
    override fun invoke(row: ListItem, position: Int) {
        val itemId = (row as? SearchItemWrapper)?.item?.information?.itemId ?: return
        AppHelpers.openItemDetails(
            fragment.requireActivity(),
            itemId,
            null,
            "SEARCH",
            screenName = "Screen_Search",
        )
    }
}
