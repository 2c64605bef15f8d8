/*
 * Shows the answer to the chosen help center question as a Compose screen and logs a topic screen
 * event once the view exists, both reading the shared viewModel from HelpCenterToolbarFragment.
 */
package com.app.tgtg.activities.helpdesk.ui.answer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.analytics.AnalyticsEvent
import answerui.AnswerScreen
import helpcenterui.HelpCenterToolbarFragment

class AnswerFragment : HelpCenterToolbarFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AnswerScreen(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logging is skipped when no question is selected or its title is null; otherwise the
        // title is sent as the Topic property.
        viewModel.selectedQuestion?.title?.also { title->
            viewModel.analytics.logEventWithProperty(AnalyticsEvent.SCREEN_HELPCENTER_TOPIC, "Topic", title)
        }
    }

}
