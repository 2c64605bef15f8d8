package app.contactus

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.adapter.ListItem
import com.app.tgtg.R

/** A row of the contact screen that opens another screen ([target]), such as the help centre. */
class ContactActionItem(
    @StringRes val title: Int,
    val target: Class<out Activity>,
) : ListItem() {

    override val layoutRes: Int get() = R.layout.contact_us_item

    override fun bindView(view: View) {
        (view as TextView).setText(title)
    }
}
