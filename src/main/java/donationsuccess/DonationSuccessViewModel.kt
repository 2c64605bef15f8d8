package donationsuccess

import androidx.lifecycle.ViewModel
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import java.util.ArrayList

/**
 * State of the donation-success screen: the store donated to, the receipt, the destinations that
 * follow, and the screen's navigator while it is alive.
 */
class DonationSuccessViewModel : ViewModel() {
    var storeName: String? = null
    var receiptId: String? = null
    var destinations: ArrayList<String>? = null
    var navigator: DonationSuccessActivity.Navigator? = null
}
