package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of daily_reminder_selector_item: one day button with its title.
 */
class DailyReminderSelectorBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView
}
