/*
 * Shows the help-center landing screen: a fixed header made of an icon, a title and a description,
 * followed by a scrolling list with one card per topic from the view model. Each topic's type
 * supplies that card's icon and label resources. Tapping a card converts the type with
 * toHelpCenterTopic and passes the result to selectTopic, so the screen holds no state of its own.
 */
package app.helpdesk.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel
import theme.backgroundColor
import theme.bagNormal
import theme.bagOutline3
import theme.bodyOutline3

@Composable
fun HelpCenterScreen(viewModel: HelpCenterViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = backgroundColor)
    ) {
        // A null contentDescription makes accessibility services treat the icon as decorative.
        Image(
            painter = painterResource(id = R.drawable.gfx_light_bulb_icon), contentDescription = null
        )

        Text(
            text = stringResource(R.string.helpdesk_topic_title),
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            style = bagOutline3.copy(textAlign = TextAlign.Center)
        )

        // The 32dp bottom padding separates the header from the topic list.
        Text(
            text = stringResource(R.string.helpdesk_topic_description),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 32.dp)
                .fillMaxWidth(),
            style = bodyOutline3.copy(textAlign = TextAlign.Center)
        )

        // Column measures children in order, so the list gets only the height left under the
        // header; the list scrolls while the header stays in place.
        LazyColumn {
            // The click passes the converted topic type, not the list item itself.
            items(
                items = viewModel.topics
            ) { topic ->
                TopicButton(
                    iconRes = topic.type.getIcon(),
                    labelRes = topic.type.getTitle(),
                    onClick = { viewModel.selectTopic(topic.type.toHelpCenterTopic()) }
                )
            }
        }
    }
}

/**
 * Stateless card whose icon and label are resource IDs, resolved when it composes.
 */
@Composable
fun TopicButton(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    onClick: () -> Unit
) {
    // The 6dp top and bottom padding on each card leaves a 12dp gap between neighbours. Clickable
    // comes after that padding, so the margin does not respond to taps.
    Card(
        shape = RoundedCornerShape(10.dp),
        elevation = 2.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
            .clickable { onClick() }
    ) {
        // With 23dp top and bottom padding around the 30dp icon, each row is at least 76dp tall.
        Row(
            Modifier
                .padding(start = 20.dp, top = 23.dp, end = 16.dp, bottom = 23.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    alignment = Alignment.Center
                )
                Text(
                    text = stringResource(id = labelRes),
                    modifier = Modifier.padding(start = 20.dp),
                    style = bagNormal
                )
            })
    }
}
