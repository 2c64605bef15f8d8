package app.listeners

/**
 * Told when the user's favourites change, so screens that list them (the favourites tab) reload.
 */
interface FavoritesListener {
    fun onFavoritesChanged()
}
