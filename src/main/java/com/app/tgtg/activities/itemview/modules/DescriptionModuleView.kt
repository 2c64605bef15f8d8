/*
 * Shows an item's description block: it inflates its layout into itself and keeps the binding.
 * createTag builds tag-style TextViews that the caller must add to a container.
 */
package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AnalyticsEvent
import app.itemlist.ItemLayoutView
import app.util.ViewUtils
import com.app.tgtg.R
import databinding.ItemViewDescriptionBinding
import graphics.DrawableResolver

class DescriptionModuleView(context: Context, attrs: AttributeSet?) : ItemLayoutView(context, attrs) {
    var binding: ItemViewDescriptionBinding
    var unusedCount = 0
    /**
     * Analytics callback, null until an owner assigns it.
     */
    var trackEvent: ((AnalyticsEvent, Map<String, Any>) -> Unit)? = null

    init {
        // Inflated without attaching and then added by hand, so the binding is built on exactly
        // that child view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_view_description, this, false)
        addView(view)

        binding = ItemViewDescriptionBinding.bind(view)
    }

    fun createTag(title: String): TextView {
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Tags placed side by side get an 8 dp gap after each one.
        params.marginEnd = ViewUtils.dpToPx(8)

        // The style comes from a theme wrapper on this view's context, and the returned view has
        // no parent yet.
        val textView = TextView(ContextThemeWrapper(context, R.style.Body2_Bold_Black))
        textView.layoutParams = params
        textView.background = DrawableResolver.getDrawable(textView.context, R.drawable.item_view_tag_background)
        textView.text = title

        return textView
    }
}
