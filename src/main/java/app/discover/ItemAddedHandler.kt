/*
 * Launches an ItemAddedTask for each added DiscoverItem, passing the model, the item and the
 * fragment's favorites listener; the task runs in the view model's scope, so it is tied to the
 * view model's lifetime.
 */
package app.discover

import androidx.lifecycle.viewModelScope
import discoveritems.DiscoverItem
import discovertasks.ItemAddedTask
import kotlinx.coroutines.launch

class ItemAddedHandler(private val fragment: DiscoverFragment): (DiscoverItem)->Unit {
    override fun invoke(item: DiscoverItem) {
        fragment.discoverViewModel.let {
            it.viewModelScope.launch(
                block = ItemAddedTask(
                    it,
                    item,
                    fragment.favoritesListener,
                    null
                )
            )
        }
    }
}
