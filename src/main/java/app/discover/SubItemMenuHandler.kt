/*
 * Opens a StoreDialog for a store chosen from a sub-item list, but only when the store has an id.
 * The dialog gets the adapter's position to change and its replacement adapter, a new
 * IO-dispatcher scope and the discover screen name.
 */
package app.discover

import com.app.tgtg.model.remote.item.StoreInformation
import app.discover.subitems.SubItemAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import storedialog.StoreDialog

class SubItemMenuHandler(private val fragment: DiscoverFragment): (StoreInformation, SubItemAdapter)->Unit {
    override fun invoke(item: StoreInformation, subItemAdapter: SubItemAdapter) {
        val positionToChange = subItemAdapter.positionToChange
        val adapterToReplaceClickedItem = subItemAdapter.adapterToReplaceClickedItem
        if (item.store_id != null) {
            // positionToChange must already be set here, because the non-null assertion throws
            // otherwise.
            StoreDialog(
                fragment.requireActivity(),
                positionToChange!!,
                item,
                CoroutineScope(Dispatchers.IO),
                adapterToReplaceClickedItem,
                "Screen_Discover"
            ).show()
        }
    }
}
