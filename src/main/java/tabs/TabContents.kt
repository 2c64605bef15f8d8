package tabs

import androidx.fragment.app.Fragment
import app.browse.BrowseFragment
import app.jalrilin.FragmentJalriLin
import app.dialogs.MyStoreFragment
import app.discover.DiscoverFragment
import app.tabmore.TabMoreFragment
import app.util.MainTab
import com.app.tgtg.activities.main.fragments.favorites.FavoritesFragment
import manufacturerscreen.ManufacturerItemsFragment
import utils.ActivityNavigator

/**
 * The content fragment of each main-screen tab; the browse tab opened on the map route ([screen]
 * [ActivityNavigator.Screen.MAP]) shows the browse map.
 */
object TabContents {
    @JvmStatic
    fun create(tab: MainTab, screen: String? = null): Fragment = when (tab) {
        MainTab.DISCOVER -> DiscoverFragment()
        MainTab.BROWSE -> if (screen == ActivityNavigator.Screen.MAP.name) FragmentJalriLin() else BrowseFragment()
        MainTab.MANUFACTURER -> ManufacturerItemsFragment()
        MainTab.FAVORITES -> FavoritesFragment()
        MainTab.MORE -> TabMoreFragment()
        MainTab.MY_STORE -> MyStoreFragment.newInstance(db.CountryInfo.instance.userSettings().myStoreUrl)
    }
}
