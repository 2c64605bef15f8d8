/*
 * Lists the questions of the help center view model's selected topic as tappable cards in a lazy
 * column over the screen background. A tap writes the question into the view model and then
 * switches its topic to the question view.
 */
package questionui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel.HelpCenterTopic
import theme.backgroundColor
import theme.bagNormal
import theme.surfaceColor

/**
 * The questions of the chosen topic; tapping one selects it and asks the view model to move on
 * to its answer.
 */
@Composable
fun QuestionScreen(viewModel: HelpCenterViewModel) {
    // Without a selected topic, or with a null question list, the list is empty and only the
    // background shows.
    val questions = viewModel.selectedHelpDeskTopic?.questions.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor)
    ) {
        // The top padding leaves 12 dp above the first card, which adds its own 6 dp of vertical
        // padding.
        LazyColumn(modifier = Modifier.padding(top = 12.dp)) {
            items(items = questions) { question ->
                Card(
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = surfaceColor,
                    elevation = 2.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .clickable {
                            // This is set before selectTopic, so the view model already holds the
                            // chosen question when the topic changes.
                            viewModel.selectedQuestion = question
                            // Each tap passes a new QuestionTopic instance.
                            viewModel.selectTopic(HelpCenterTopic.QuestionTopic())
                        }
                ) {
                    Text(
                        text = question.title,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
                        style = bagNormal
                    )
                }
            }
        }
    }
}
