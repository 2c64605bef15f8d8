package app.contactus

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.adapter.ListItem
import com.app.tgtg.R
import contact.ContactCategory

/** A row of the contact screen naming a topic ([category]) the user can contact support about. */
class ContactOptionItem(
    val category: ContactCategory,
    @StringRes val title: Int,
    @StringRes val description: Int,
) : ListItem() {

    override val layoutRes: Int get() = R.layout.contact_us_item

    override fun bindView(view: View) {
        (view as TextView).setText(title)
    }
}
