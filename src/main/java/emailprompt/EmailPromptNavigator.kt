package emailprompt

import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import routing.PostPurchaseNavigation
import java.util.ArrayList

/** Leaves the e-mail prompt for the next post-purchase destination, or ends the walk. */
class EmailPromptNavigator(private val activity: EmailPromptActivity) {

    fun openNext(receiptId: String?, destinations: ArrayList<String>?) {
        PostPurchaseNavigation.openNextDestination(activity, receiptId, destinations ?: ArrayList())
    }
}
