/*
 * Hosts the help-centre navigation graph and turns topic choices from HelpCenterViewModel into
 * navigation. onCreate builds the binding by hand, picks the graph's start screen from the topic
 * kept in saved state, and then observes topicEvents so that screens calling selectTopic move the
 * user forward. Back works two ways: the toolbar arrow pops the navigation stack and closes the
 * activity with a slide only at the start screen, while system back goes to ViewUtils.navigateBack
 * through a callback that onDestroy removes.
 */
package com.app.tgtg.activities.helpdesk

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.app.tgtg.R
import databinding.HelpcenterContainerBinding
import databinding.ToolbarBinding
import extensions.setOnSingleClickListener
import app.util.ViewUtils

class HelpCenterActivity : BaseActivity() {

    lateinit var binding: HelpcenterContainerBinding
    private val viewModel: HelpCenterViewModel by viewModels()

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.navigateBack(this@HelpCenterActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated without a parent; the nav host container is only checked for
        // presence here, because the NavHostFragment is reached through the fragment manager
        // below.
        val view = layoutInflater.inflate(R.layout.helpcenter_container, null, false)
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment_container) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.nav_host_fragment_container)
            )
        }
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)
            )
        val toolbar = ToolbarBinding.bind(toolbarView)
        binding = HelpcenterContainerBinding(view as ConstraintLayout, toolbar)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment

        val graph = navHostFragment.navController.navInflater
            .inflate(R.navigation.helpcenter)

        // Start at the questions when a topic was already chosen
        viewModel.getSelectedTopic()?.let {
            // The let block returns the Unit from setStartDestination, never null, so the elvis
            // branch runs only when no topic is saved. For example, when the activity is recreated
            // with a topic stored under "helpcenter", the graph opens directly on the question
            // list.
            graph.setStartDestination(R.id.questionFragment)
        } ?: graph.setStartDestination(R.id.topicFragment)

        navHostFragment.navController.setGraph(graph, null)

        // A chosen topic opens its questions, a chosen question its answer.
        viewModel.topicEvents.observe(this) { event ->
            val actionId = when (val topic = event.getContentIfNotHandled()) {
                is HelpCenterViewModel.HelpCenterTopic.OrderTopic -> topic.actionId
                is HelpCenterViewModel.HelpCenterTopic.DeliveryTopic -> topic.actionId
                is HelpCenterViewModel.HelpCenterTopic.PaymentTopic -> topic.actionId
                is HelpCenterViewModel.HelpCenterTopic.QuestionTopic -> topic.actionId
                else -> null
            }
            // Other topic kinds, and a null content, cause no navigation here.
            actionId?.let { navHostFragment.navController.navigate(it) }
        }

        binding.toolbar.apply {
            // navigateUp returns false at the graph's start destination, and only then does the
            // activity finish, sliding from left to right.
            ivToolbarBack.setOnSingleClickListener { _ ->
                if ((navHostFragment.navController.navigateUp()).not()) {
                    this@HelpCenterActivity.finish()
                    this@HelpCenterActivity.overridePendingTransition(
                        R.anim.slide_in_from_left_to_right,
                        R.anim.slide_out_from_left_to_right
                    )
                }
            }
        }
        setContentView(binding.root)
        applyInsetsListener()
    }

    override fun onDestroy() {
        onBackPressedCallback.remove()
        super.onDestroy()
    }

}
