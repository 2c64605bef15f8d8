/*
 * A tappable day chip that inflates a layout holding a single title, wraps it in a binding and
 * flips a selected flag on each tap. `setup` must run before the chip is used. It fills the title
 * and content description, stores the name and tracking name, applies the starting style and
 * installs the click handler. That handler toggles `daySelected`, restyles the chip, then reports
 * the new value to the caller. `updateStyle` maps selected to white text on the active background,
 * and unselected to green text on the plain background.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import databinding.DailyReminderSelectorBinding
import graphics.DrawableResolver
import androidx.core.widget.TextViewCompat

class DailyReminderSelectorView(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var daySelected = false
    var name = ""
    var trackingName = ""

    var binding: DailyReminderSelectorBinding


    init {

        val view = LayoutInflater.from(
                context
        ).inflate(R.layout.daily_reminder_selector_item, this, false)

        addView(view)

        // The title is required: if the inflated layout has no `R.id.title`, construction throws
        // `NullPointerException` with the resource name in the message.
        binding = DailyReminderSelectorBinding(
                view as LinearLayout,
                ViewBindings.findChildViewById(view, R.id.title) as TextView?
                        ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        view.resources.getResourceName(R.id.title)
                        )
        )
    }

    fun setup(
            name: String,
            contentDescription: String,
            selected: Boolean?,
            trackingName: String,
            onClicked: (Boolean) -> Unit
    ) {

        binding.title.text = name
        // The content description is kept as the selector's name
        this.name = contentDescription

        binding.title.contentDescription = contentDescription

        // A null `selected` counts as unselected.
        daySelected = selected ?: false
        this.trackingName = trackingName

        updateStyle(daySelected)

        // The flag flips before the callback runs, so the callback gets the new state: a chip at
        // `false` reports `true` on its first tap.
        binding.root.setOnClickListener {
            daySelected = !daySelected
            updateStyle(daySelected)
            onClicked(daySelected)
        }
    }

    /**
     * The parameter shadows the field, so the look follows the argument passed in, not the stored
     * `daySelected`.
     */
    fun updateStyle(daySelected: Boolean) {
        TextViewCompat.setTextAppearance(
                binding.title,
                if (daySelected) {
                    R.style.Button_M_White
                } else {
                    R.style.Button_M_Green
                }
        )

        binding.root.background = DrawableResolver.getDrawable(
                context,
                if (daySelected) {
                    R.drawable.bg_daily_reminder_active_btn
                } else {
                    R.drawable.bg_daily_reminder_btn
                }
        )
    }
}
