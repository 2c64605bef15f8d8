package app.discover

import errors.ApiError

/**
 * Shows search errors in the error view; non-retryable errors pass through as they are.
 */
class SearchStateHandler(private val fragment: SearchFragment): (ApiError)->Unit {
    override fun invoke(it: ApiError) {
        // a retryable error gets a retry action that repeats the search
        (if (it is ApiError.Retryable) ApiError.Retryable(DiscoverRetryAction(fragment)) else it).let {
            SearchFragment.showSearchError(fragment, it)
        }
    }
}
