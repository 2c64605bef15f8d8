/*
 * Shows the questions for the selected help desk topic as a Compose screen. Once the view exists,
 * it logs a category event, sets the background, and writes the topic's title into the host
 * activity's toolbar. Each step reads selectedHelpDeskTopic from the shared viewModel.
 */
package com.app.tgtg.activities.helpdesk.ui.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.analytics.AnalyticsEvent
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.HelpCenterActivity
import helpcenterui.HelpCenterToolbarFragment
import questionui.QuestionScreen

class QuestionFragment : HelpCenterToolbarFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                QuestionScreen(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no topic is selected, Category and Item_Type are null, but the event is still logged.
        val topic = viewModel.selectedHelpDeskTopic
        viewModel.analytics.logEvent(
            AnalyticsEvent.SCREEN_HELPCENTER_CATEGORY, hashMapOf(
                "Category" to topic?.type?.name,
                "Item_Type" to topic?.order?.orderTypeMappedToItemTypeForTracking()
            )
        )
        setBackgroundColor(R.color.neutral_10)
        // The !! throws if no topic is selected, and the cast throws unless the host activity is
        // HelpCenterActivity.
        val title = getString(viewModel.selectedHelpDeskTopic!!.toolbarTitle)
        (requireActivity() as HelpCenterActivity).binding.toolbar.tvToolbarTitle.text = title
    }

}
