/*
 * Holds the help-centre state that the activity and its screens share, backed by a
 * SavedStateHandle under the keys "ORDER" and "helpcenter". selectTopic is the entry point for
 * user choices: for order, delivery and payment it stores the matching content from HelpRepository
 * under "helpcenter". For every kind it then posts the topic to topicEvents, which
 * HelpCenterActivity turns into navigation. Because the selected topic lives in saved state,
 * getSelectedTopic and selectedHelpDeskTopic still return the last stored content after
 * recreation.
 */
package com.app.tgtg.activities.helpdesk

import app.analytics.EventTrackingManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import data.Resource
import faq.Answer
import helpcenter.TopicContent
import help.HelpRepository
import helpcenter.TopicSelection
import app.repository.UserRepository

class HelpCenterViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository,
    private val eventTrackingManager: EventTrackingManager,
    private val topicProvider: HelpRepository
) : ViewModel() {
    val topicEvents = MutableLiveData<Resource<HelpCenterTopic>>()
    fun getOrder(): Order? = savedStateHandle.get("ORDER")
    fun getSelectedTopic(): TopicContent? = savedStateHandle.get("helpcenter")
    var topicSelection: TopicSelection? = null

    /** The tracker the help-centre screens report to. */
    val analytics: EventTrackingManager get() = eventTrackingManager

    /** The question whose answer the answer screen shows. */
    var selectedQuestion: Answer? = null

    /** The topic whose questions the question screen lists, as stored under "helpcenter". */
    val selectedHelpDeskTopic: TopicContent? get() = getSelectedTopic()
    /**
     * The list is built once, at construction, from the order saved at that time; later changes to
     * "ORDER" do not show here, unlike selectTopic, which asks the repository again on each call.
     */
    val topics: MutableList<TopicContent> = listOf(
        topicProvider.getOrderContent(getOrder()),
        topicProvider.getDeliveryContent(getOrder()),
        topicProvider.getPaymentContent(getOrder())
    ).toMutableList()

    fun selectTopic(topic: HelpCenterTopic) {
        // The when lists every subclass; kinds without content leave "helpcenter" unchanged, so
        // the previously selected topic stays in saved state.
        when (topic) {
            is HelpCenterTopic.OrderTopic -> savedStateHandle.set(
                "helpcenter",
                topicProvider.getOrderContent(getOrder())
            )

            is HelpCenterTopic.DeliveryTopic -> savedStateHandle.set(
                "helpcenter",
                topicProvider.getDeliveryContent(getOrder())
            )

            is HelpCenterTopic.PaymentTopic -> savedStateHandle.set(
                "helpcenter",
                topicProvider.getPaymentContent(getOrder())
            )

            is HelpCenterTopic.AnswerTopic -> null

            is HelpCenterTopic.AccountTopic -> null
            is HelpCenterTopic.CareerTopic -> null
            is HelpCenterTopic.ContactTopic -> null
            is HelpCenterTopic.FeedbackTopic -> null
            is HelpCenterTopic.LinkTopic -> null
            is HelpCenterTopic.QuestionTopic -> null
            is HelpCenterTopic.SupportTopic -> null
        }

        // The topic is posted with setValue, so the call must run on the main thread. It comes
        // after the saved state is written, so the activity, when it navigates to the question
        // screen, already finds the new topic stored.
        topicEvents.value = Resource(topic)
    }

    sealed class HelpCenterTopic {
        /**
         * The actionIds are the navigation actions the activity follows: the three content topics
         * go from the topic list to the question list, and QuestionTopic goes from the question
         * list to the answer.
         */
        class QuestionTopic : HelpCenterTopic() {
            val actionId: Int = R.id.action_questionFragment_to_answerFragment
        }

        class OrderTopic : HelpCenterTopic() {
            val actionId: Int = R.id.action_topicFragment_to_questionFragment
        }

        class DeliveryTopic : HelpCenterTopic() {
            val actionId: Int = R.id.action_topicFragment_to_questionFragment
        }

        class PaymentTopic : HelpCenterTopic() {
            val actionId: Int = R.id.action_topicFragment_to_questionFragment
        }

        data class CareerTopic(val label: String, val position: Int) : HelpCenterTopic() {
            val type: String = "career"
        }

        data class LinkTopic(val url: String) : HelpCenterTopic()

        object SupportTopic : HelpCenterTopic()
        object ContactTopic : HelpCenterTopic()
        object FeedbackTopic : HelpCenterTopic()
        object AccountTopic : HelpCenterTopic()
        data class AnswerTopic(val answer: Answer) : HelpCenterTopic()
    }

}
