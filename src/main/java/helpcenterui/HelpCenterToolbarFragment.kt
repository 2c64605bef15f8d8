package helpcenterui

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel

/**
 * A screen of the help centre (topics, questions, answer): shares the activity's
 * [HelpCenterViewModel] and can colour its own background.
 */
abstract class HelpCenterToolbarFragment : Fragment() {

    val viewModel: HelpCenterViewModel by activityViewModels()

    fun setBackgroundColor(@ColorRes colorRes: Int) {
        requireView().setBackgroundColor(ContextCompat.getColor(requireContext(), colorRes))
    }
}
