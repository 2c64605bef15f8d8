package reservation

import android.view.View
import androidx.activity.ComponentActivity
import app.ui.clicklisteners.SwitchClickListener

/** Ties a reservation screen's own back button to [activity]'s back handling. */
class ReservationActivity(val activity: ComponentActivity) {

    /** Makes [backButton] go back as the system back does. */
    fun bindBackButton(backButton: View) {
        backButton.setOnClickListener(SwitchClickListener(2, this))
    }
}
