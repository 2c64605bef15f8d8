/*
 * Inflates or binds the notification settings layout and exposes its toolbar, the push and
 * newsletter switches, the daily-reminder row, the Save button and a progress bar. Every inflate
 * path ends in bind. bind looks each view up by id and throws a NullPointerException naming the
 * first one missing. The toolbar is bound in turn through ToolbarBinding.bind, so a toolbar
 * missing one of its own children also makes this binding fail.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of notification_settings_view: push and newsletter switches, the daily reminder's day
 * buttons (filled in code) and Save.
 */
class NotificationSettingsBinding(
    private val rootView: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val swPush: SwitchCompat,
    @JvmField val swNewsletter: SwitchCompat,
    @JvmField val llDailyReminder: LinearLayout,
    @JvmField val btnSave: Button,
    @JvmField val progress: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NotificationSettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NotificationSettingsBinding {
            // The root is inflated unattached, so inflate returns the view itself; it is added to
            // the parent only on the next line.
            val view = inflater.inflate(R.layout.notification_settings_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): NotificationSettingsBinding {
            // Declared as returning Nothing, so it can stand on the right of each elvis operator
            // and each found view keeps its non-null type.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Lookups use View.findViewById, which searches the whole tree below view and also
            // matches view itself. Arguments are looked up in order, so the toolbar is checked
            // first.
            return NotificationSettingsBinding(
                view,
                ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar)),
                view.findViewById(R.id.swPush) ?: missing(R.id.swPush),
                view.findViewById(R.id.swNewsletter) ?: missing(R.id.swNewsletter),
                view.findViewById(R.id.llDailyReminder) ?: missing(R.id.llDailyReminder),
                view.findViewById(R.id.btnSave) ?: missing(R.id.btnSave),
                view.findViewById(R.id.progress) ?: missing(R.id.progress)
            )
        }
    }
}
