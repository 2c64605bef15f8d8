package extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import clicks.SafeClickListener

/** Runs [action] on a click of [view], letting through at most one click a second. */
fun setOnSafeClickListener(view: View, action: (View) -> Unit) {
    view.setOnClickListener(SafeClickListener(action))
}

/** Runs [action] with the new text after every change of [editText]. */
fun onTextChanged(editText: EditText, action: (String) -> Unit) {
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            action(s?.toString() ?: "")
        }
    })
}
