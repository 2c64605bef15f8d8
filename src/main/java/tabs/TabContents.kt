package tabs

import androidx.fragment.app.Fragment
import app.browse.BrowseFragment
import app.dialogs.MyStoreFragment
import app.discover.DiscoverFragment
import app.tabmore.TabMoreFragment
import app.util.MainTab
import com.app.tgtg.activities.main.fragments.favorites.FavoritesFragment
import manufacturerscreen.ManufacturerItemsFragment

/**
 * The content fragment of each main-screen tab.
 */
object TabContents {
    @JvmStatic
    fun create(tab: MainTab): Fragment = when (tab) {
        MainTab.DISCOVER -> DiscoverFragment()
        MainTab.BROWSE -> BrowseFragment()
        MainTab.MANUFACTURER -> ManufacturerItemsFragment()
        MainTab.FAVORITES -> FavoritesFragment()
        MainTab.MORE -> TabMoreFragment()
        MainTab.MY_STORE -> MyStoreFragment.newInstance(db.CountryInfo.instance.userSettings().myStoreUrl)
    }
}
