package app.discover

/**
 * Stores the entered text in the repository's stored filters, then switches the fragment to its
 * search view.
 */
class SearchTextListener(val fragment: DiscoverFragment) : (String) -> Unit {
    override fun invoke(searchText: String) {
        fragment.discoverViewModel.filterRepository.storedFilters.searchText = searchText
        fragment.showSearch()
    }
}
