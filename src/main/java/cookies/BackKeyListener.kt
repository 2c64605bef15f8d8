package cookies

import android.content.DialogInterface
import android.view.KeyEvent

/** The hardware back key on the consent dialog: on release it rejects, as the back button does. */
class BackKeyListener(private val fragment: CookiesDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP) fragment.onBackPressed()
        return true
    }
}
