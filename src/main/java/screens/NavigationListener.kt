package screens

/**
 * Moves a paged list from the page at a position to the one before or after it.
 */
interface NavigationListener {
    fun onPrevious(currentPos: Int)
    fun onNext(currentPos: Int)
}
