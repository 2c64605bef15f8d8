package app.discover

import com.app.tgtg.R
import com.app.tgtg.customview.MessageBarView

/**
 * Hides the activity's discover message bar when called with true, and does nothing on false. The
 * parent must be a DiscoverFragment or the cast throws, and a missing bar view is skipped.
 */
class MessageBarVisibilityAction(val fragment: SearchFragment) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            (fragment.requireParentFragment() as DiscoverFragment).requireActivity()
                .findViewById<MessageBarView>(R.id.discoverMessageBar)
                ?.hide()
        }
    }

}
