package helpcenter

import androidx.annotation.StringRes
import com.app.tgtg.model.remote.Order
import faq.Answer
import java.io.Serializable

/**
 * A help-centre topic with its questions, about [order] when the help centre was opened from
 * one. Kept in the saved state under "helpcenter" once chosen.
 */
class TopicContent(
    val type: TopicSelection,
    val order: Order?,
    val questions: List<Answer>,
) : Serializable {

    @get:StringRes
    val toolbarTitle: Int get() = type.toolbarTitle
}
