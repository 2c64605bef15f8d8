/*
 * Animator callback that sets the view's background to the heart neutral_80 drawable when
 * heartActive is true, else neutral_10; the animator itself is not read.
 */
package app.dialogs

import android.animation.Animator
import android.view.View
import app.callback.ValueConsumer
import com.app.tgtg.R

class HeartBackgroundConsumer(
    private val view: View,
    private val heartActive: Boolean
) : ValueConsumer<Animator> {
    override fun accept(o: Animator) {
        view.setBackgroundResource(
            if (heartActive) R.drawable.system_icon_heart_active_neutral_80 else R.drawable.system_icon_heart_active_neutral_10
        )
    }
}
