package storedialog

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import api.AuthService
import app.discover.subitems.SubItemAdapter
import app.helpers.AppHelpers
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.store.requests.StoreRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The menu of an item's store, opened by a long press on the item in a bucket: "show store" loads
 * the store in [scope] and opens its page; either way the pressed card at [position] of [adapter]
 * is drawn again. [screenName] names the screen the menu was opened from.
 */
class StoreDialog(
    private val activity: Activity,
    private val position: Int,
    private val store: StoreInformation,
    private val scope: CoroutineScope,
    private val adapter: SubItemAdapter?,
    private val screenName: String,
) {

    fun show() {
        AlertDialog.Builder(activity)
            .setPositiveButton(R.string.discover_store_dialog_open_store) { _, _ -> openStore() }
            .setNegativeButton(R.string.discover_store_dialog_cancel, null)
            .setOnDismissListener { adapter?.notifyItemChanged(position) }
            .show()
    }

    private fun openStore() {
        val storeId = store.store_id ?: return
        scope.launch {
            try {
                val loaded = AuthService.instance!!.apiService.getStore(storeId, StoreRequest())
                withContext(Dispatchers.Main) {
                    AppHelpers.openStoreView(activity, storeId, loaded)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        activity,
                        R.string.generic_error_view_generic_title,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
