/*
 * Shows the help center's selected question as one full-screen scrolling column: its title, then
 * its answer text 16 dp below, over the background color.
 */
package answerui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel
import theme.backgroundColor
import theme.bagOutline3
import theme.bodyOutline3

/** The selected question and its answer, scrolling when long. */
@Composable
fun AnswerScreen(viewModel: HelpCenterViewModel) {
    // When no question is selected, this is null and both texts below show nothing.
    val answer = viewModel.selectedQuestion
    // Background comes before the scroll and padding modifiers, so it fills the whole screen,
    // while the 20 dp padding sits inside the scrolled content and scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
    ) {
        Text(text = answer?.title.orEmpty(), style = bagOutline3)
        Text(
            text = answer?.text.orEmpty(),
            modifier = Modifier.padding(top = 16.dp),
            style = bodyOutline3
        )
    }
}
