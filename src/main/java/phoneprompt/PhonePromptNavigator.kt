package phoneprompt

import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import routing.PostPurchaseNavigation
import java.util.ArrayList

/** Leaves the phone prompt for the next post-purchase destination, or ends the walk. */
class PhonePromptNavigator(private val activity: PhonePromptActivity) {

    fun openNext(receiptId: String?, destinations: ArrayList<String>?) {
        PostPurchaseNavigation.openNextDestination(activity, receiptId, destinations ?: ArrayList())
    }
}
