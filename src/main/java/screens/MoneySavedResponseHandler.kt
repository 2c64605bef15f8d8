package screens

import android.view.View
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedActivity
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import data.Resource

/**
 * Shows the monthly savings: the list from its newest month, that month's message, and the
 * "save a bag" button when nothing was saved in any month.
 */
class MoneySavedResponseHandler(private val activity: MoneySavedActivity) : (Resource<MoneySavedResponse>) -> Unit {

    override fun invoke(resource: Resource<MoneySavedResponse>) {
        val response = resource.getContentIfNotHandled() ?: return
        with(activity) {
            binding.errorView.visibility = View.GONE
            binding.rvMoneySaved.visibility = View.VISIBLE
            binding.message.visibility = View.VISIBLE
            adapter.items = response.monthlySavings
            binding.btnNoMagicBagsSaved.visibility =
                if (response.monthlySavings.all { it.magicBagCount == 0 }) View.VISIBLE else View.GONE
            if (adapter.items.isNotEmpty()) {
                binding.rvMoneySaved.scrollToPosition(0)
                updateSavingsMessage(0)
            }
        }
    }
}
