/*
 * Shows the help center entry screen in Compose, backed by the shared viewModel from
 * HelpCenterToolbarFragment. Once the view exists, it logs the help center screen event, puts a
 * fixed title in the host activity's toolbar, and paints both the fragment background and the
 * window's status bar beige_10.
 */
package com.app.tgtg.activities.helpdesk.ui.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.analytics.AnalyticsEvent
import app.helpdesk.ui.HelpCenterScreen
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.HelpCenterActivity
import helpcenterui.HelpCenterToolbarFragment

class TopicFragment : HelpCenterToolbarFragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                HelpCenterScreen(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.analytics.logEvent(AnalyticsEvent.SCREEN_HELPCENTER)
        // The cast on the next line throws unless the host activity is HelpCenterActivity.
        val title = getString(R.string.helpdesk_topic_toolbar_title)
        (requireActivity() as HelpCenterActivity).binding.toolbar.tvToolbarTitle.text = title
        setBackgroundColor(R.color.beige_10)
        ViewUtils.setStatusBarColor(requireActivity().window, requireActivity(), R.color.beige_10)
    }
}
