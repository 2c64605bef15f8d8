package tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.util.MainTab
import com.app.tgtg.R

/**
 * The fragment of one main-screen tab. It holds the tab's content fragment as its child, added
 * once under the tab's name, so the tab keeps its state while another tab is shown.
 */
class TabFragment : Fragment() {

    /** The tab this fragment shows, from its arguments. */
    val tab: MainTab
        get() = MainTab.valueOf(requireArguments().getString(ARG_TAB)!!)

    /** The tab's content fragment, once added. */
    val content: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentByTag(tab.name) else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply {
            id = R.id.mainTabContent
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a re-creation the child manager has restored the content already.
        if (childFragmentManager.findFragmentByTag(tab.name) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.mainTabContent, TabContents.create(tab, activity?.intent?.getStringExtra(utils.ActivityNavigator.EXTRA_SCREEN)), tab.name)
                .commitNow()
        }
    }

    companion object {
        private const val ARG_TAB = "tab"

        @JvmStatic
        fun newInstance(tab: MainTab): TabFragment = TabFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAB, tab.name) }
        }
    }
}
