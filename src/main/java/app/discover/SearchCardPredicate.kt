package app.discover

import app.discover.views.SearchAndFilterCard

/**
 * Matches only SearchAndFilterCard views. The shared `instance` is used to pick the search card
 * out of the bucket list's children.
 */
class SearchCardPredicate : ((Any)) -> Boolean {
    companion object {
        val instance = SearchCardPredicate()
    }
    override fun invoke(p1: Any): Boolean {
        return p1 is SearchAndFilterCard
    }
}
