package help

import android.content.Context
import androidx.annotation.ArrayRes
import app.repository.UserRepository
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import faq.Answer
import helpcenter.TopicContent
import helpcenter.TopicSelection

/**
 * The help centre's topics (order, delivery, payment), each with its questions and answers from
 * the app's resources, about the order the help centre was opened for, if any.
 */
class HelpRepository(userRepository: UserRepository) {

    private val context: Context = userRepository.context

    fun getOrderContent(order: Order?): TopicContent =
        TopicContent(TopicSelection.ORDER, order, answers(R.array.helpdesk_order_questions, R.array.helpdesk_order_answers))

    fun getDeliveryContent(order: Order?): TopicContent =
        TopicContent(TopicSelection.DELIVERY, order, answers(R.array.helpdesk_delivery_questions, R.array.helpdesk_delivery_answers))

    fun getPaymentContent(order: Order?): TopicContent =
        TopicContent(TopicSelection.PAYMENT, order, answers(R.array.helpdesk_payment_questions, R.array.helpdesk_payment_answers))

    private fun answers(@ArrayRes questions: Int, @ArrayRes answers: Int): List<Answer> {
        val titles = context.resources.getStringArray(questions)
        val texts = context.resources.getStringArray(answers)
        return titles.zip(texts) { title, text -> Answer(title, text) }
    }
}
