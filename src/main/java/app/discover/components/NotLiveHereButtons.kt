package app.discover.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.app.tgtg.R

/**
 * Holds the composable for the "not live here" button label, built once and shared by every use.
 */
object NotLiveHereButtons {
    /**
     * Draws the button label inside the button's row. The label text comes from string resources,
     * so it follows the app locale, and it uses the shared button text style.
     */
    val notLiveHereButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.discover_not_live_here_insta_button),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.button
        )
    }
}
