package cookies

import android.os.Build
import android.window.OnBackInvokedCallback
import androidx.annotation.RequiresApi

/** The system back gesture on the consent dialog (API 33+): it rejects, as the back button does. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class BackCallback(private val fragment: CookiesDialogFragment) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        fragment.onBackPressed()
    }
}
