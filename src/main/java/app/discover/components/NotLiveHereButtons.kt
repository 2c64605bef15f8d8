package app.discover.components

import com.app.tgtg.R
import composition.ComposableLambdas
import lambdas.ComposableLambda
import layout.RowScope
import material.Texts
import resources.StringResources
import runtime.Composer
import text.TextAlign
import theme.TextStyles

/**
 * Holds the composable for the "not live here" button label, built once and shared by every use.
 */
object NotLiveHereButtons {
    val notLiveHereButton: ComposableLambda = ComposableLambdas.lambdaInstance(
        false,
        340856544,
        NotLiveHereButtonContent.instance
    )

    /**
     * Draws the button label inside the button's row; it has no fields, so the single instance
     * below serves every call.
     */
    class NotLiveHereButtonContent : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(
            button: RowScope,
            composer: Composer,
            intValue: Int
        ) {
            // nothing changed since the last composition
            if ((intValue and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            // The label text comes from string resources, so it follows the app locale, and it
            // uses the shared button text style.
            Texts.text(
                StringResources.stringResource(R.string.discover_not_live_here_insta_button, composer),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign(3),
                0L,
                0,
                false,
                0,
                null,
                TextStyles.button,
                composer,
                0,
                196608,
                32254
            )
        }

        companion object {
            /**
             * The one instance passed to lambdaInstance above.
             */
            val instance: NotLiveHereButtonContent = NotLiveHereButtonContent()
        }
    }
}
