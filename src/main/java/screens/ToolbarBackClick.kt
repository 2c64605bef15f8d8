package screens

import android.view.View
import androidx.activity.ComponentActivity

/** The back button of a screen's toolbar: goes back as the system back does. */
class ToolbarBackClick(private val activity: ComponentActivity) : (View) -> Unit {
    override fun invoke(view: View) = activity.onBackPressedDispatcher.onBackPressed()
}
