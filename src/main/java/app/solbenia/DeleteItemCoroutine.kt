/*
 * Removes the item's store from the current user's hidden stores through the API, then reloads
 * unlocked stores. Any exception in either step ends the call without rethrowing.
 */
package app.solbenia

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaViewModel
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.item.response.Item

class DeleteItemCoroutine(
        private val viewModel: SolbeNiaViewModel,
        private val item: Item
)  {
        suspend operator fun invoke() {
                try {
                        val repository = viewModel.itemRepository
                        val request = RemoveHiddenStoreRequest(item.store.store_id, viewModel.userSession.currentUser().userId)
                        repository.apiService.removeHiddenStore(request)
                } catch (e: Exception) {
                        // Returning here skips the refresh, so getUnlockedStores runs only after
                        // removeHiddenStore completes normally.
                        return
                }
                try {
                       viewModel.getUnlockedStores()
                } catch (e: Exception) {
                        return
                }
        }
}
