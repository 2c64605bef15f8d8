/*
 * Fades the layout out and lifts it 40 pixels over 600 ms after a 3000 ms delay, then sets it
 * GONE.
 */
package app.onboarding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class FadeOutRunnable(private val layout: ConstraintLayout) : Runnable {

    override fun run() {
        layout.animate().apply {
            duration = 600
            alpha(0f)
            translationY(-40f)
            startDelay = 3000
            withEndAction { layout.visibility = View.GONE }
            start()
        }
    }
}
