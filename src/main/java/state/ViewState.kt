package state

/**
 * The state a StateView shows.
 */
sealed class ViewState {
    /** Nothing loaded yet. */
    object Initial : ViewState()
}
