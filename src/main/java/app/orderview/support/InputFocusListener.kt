/*
 * Asks the input method manager to show the soft keyboard for the given edit view whenever a view
 * this listener is attached to gains focus.
 */
package app.orderview.support

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.app.tgtg.activities.orderview.OrderActivity

internal class InputFocusListener(
    private val activity: OrderActivity,
    private val editText: View
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Losing focus does nothing; the keyboard is not hidden here.
        if (hasFocus) {
            val service = this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)
            (service as InputMethodManager).showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
