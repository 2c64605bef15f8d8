package databinding

import android.view.View
import android.view.ViewGroup
import app.ui.clicklisteners.SwitchClickListener

/**
 * An expandable section of the invite-friends screen: tapping [card] shows or hides [details] and
 * turns the [arrow].
 */
class InviteFriendsSection(val card: ViewGroup, val details: View, val arrow: View) {
    init {
        card.setOnClickListener(SwitchClickListener(14, this))
    }
}
