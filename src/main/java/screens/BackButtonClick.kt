package screens

import android.view.View
import androidx.activity.ComponentActivity

/** The back button over a screen's header: goes back as the system back does. */
class BackButtonClick(private val activity: ComponentActivity) : (View) -> Unit {
    override fun invoke(view: View) = activity.onBackPressedDispatcher.onBackPressed()
}
