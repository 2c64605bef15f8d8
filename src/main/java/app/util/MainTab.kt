package app.util

import com.app.tgtg.R

/**
 * The tabs of the main screen, with the bottom-navigation item of each. A tab's name is the tag
 * of its fragment (see MainNavigator).
 */
enum class MainTab(val menuItemId: Int) {
    DISCOVER(R.id.mainTabDiscover),
    BROWSE(R.id.mainTabBrowse),
    MANUFACTURER(R.id.mainTabManufacturer),
    FAVORITES(R.id.mainTabFavorites),
    MORE(R.id.mainTabMore),
    MY_STORE(R.id.mainTabMyStore);

    companion object {
        /** The tab of a bottom-navigation item; null for an id that is no tab. */
        @JvmStatic
        fun fromMenuItemId(itemId: Int): MainTab? = entries.firstOrNull { it.menuItemId == itemId }

        /**
         * The tab a launch route names (utils.ActivityNavigator.Screen: LIST, MAP, FAVORITES, MORE,
         * MANUFACTURER, or a tab's own name); null when it names none.
         */
        @JvmStatic
        fun fromScreenName(screen: String?): MainTab? = when (screen) {
            null -> null
            "LIST", "MAP" -> BROWSE
            else -> entries.firstOrNull { it.name == screen }
        }
    }
}
