/*
 * A filter button that inflates its row layout into itself, binds the icon and title, and reads
 * both from the XML attributes once, at construction. After that, callers only use updateColors to
 * switch between the selected and unselected looks. Switching swaps the text, icon and background
 * colours and changes the elevation.
 */
package com.app.tgtg.activities.filter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import databinding.FiltersButtonItemBinding
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import styleable.StyleableAttrs

class FilterSelectorButtonView constructor(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs, 0) {

    var binding: FiltersButtonItemBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and then added, so the inflated
        // LinearLayout sits as a child inside this LinearLayout and becomes binding.root; the
        // background tint in updateColors applies to that inner layout, not to this view.
        val view = inflater.inflate(R.layout.filters_button_item, this, false)
        addView(view)

        val layout = view as LinearLayout
        // A missing icon or title view fails construction at once, with the resource name in the
        // message, instead of crashing later on a null view.
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.icon)
            )
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.title)
            )
        binding = FiltersButtonItemBinding(layout, icon, title)

        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, StyleableAttrs.filterSelectorButtonView, 0, 0)
            // Index 0 is the icon resource, index 1 the title text
            val drawableId = styledAttrs.getResourceId(0, -1)
            // -1 is the fallback when the icon attribute is absent, so a button declared without
            // an icon hides the image view entirely rather than leaving an empty slot.
            if (drawableId == -1)
                binding.icon.visibility = View.GONE
            else
                binding.icon.setImageResource(drawableId)
            binding.title.text = styledAttrs.getString(1)
            // The TypedArray has to be handed back once both values have been read.
            styledAttrs.recycle()
        }
    }

    fun updateColors(selected: Boolean) {
        binding.apply {
            // Selected gives neutral_10 text and icon on a primary_30 background; unselected swaps
            // the two colours, so the button looks inverted.
            val textColor =
                ContextCompat.getColor(context, if (selected) R.color.neutral_10 else R.color.primary_30)
            title.setTextColor(textColor)
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(
                ContextCompat.getColor(context,
                    if (selected) R.color.neutral_10 else R.color.primary_30)
            ))
            ViewCompat.setBackgroundTintList(root, ColorStateList.valueOf(
                ContextCompat.getColor(context,
                    if (selected) R.color.primary_30 else R.color.neutral_10)
            ))
            // Unselected buttons are raised by 10 pixels of elevation, while selected ones lie
            // flat.
            ViewCompat.setElevation(root, if (selected) 0f else 10f)
        }
    }
}
