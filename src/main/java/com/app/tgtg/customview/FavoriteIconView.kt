/*
 * A favourite heart icon whose look is set only by updateIcon. The layout is inflated and bound
 * once in init, and each call then chooses an active or inactive heart, a dimmed or normal
 * variant, an optional bounce animation and an optional keyboard dismissal.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.dialogs.FavoriteBounceRunnable
import app.util.ViewUtils
import app.util.hideKeyboard
import com.app.tgtg.R
import databinding.FavoriteIconViewBinding

class FavoriteIconView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, DEFAULT_STYLE) {
    var binding: FavoriteIconViewBinding

    init {
        // The layout is inflated with attachToRoot false and added by hand, so the binding is
        // bound to the inflated root view itself.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.favorite_icon_view, this, false)
        addView(contentView)
        binding = FavoriteIconViewBinding.bind(contentView)
    }

    fun updateIcon(
        isFavorite: Boolean, animate: Boolean, clearFocus: Boolean = false, isDimmed: Boolean = false
    ) {
        // isDimmed hides the background view and selects the _80 drawables; otherwise the _10 ones
        // are used.
        binding.iconBackground.visibility = if (isDimmed) View.GONE else View.VISIBLE
        if (isFavorite) {
            if (animate) {
                // The animation needs an activity to run FavoriteBounceRunnable on its UI thread;
                // with no activity, the static active heart is set instead.
                if (ViewUtils.findActivity(context) != null) {
                    ViewUtils.findActivity(context)?.runOnUiThread(FavoriteBounceRunnable(binding.icon, isDimmed))
                } else {
                    binding.icon.setBackgroundResource(if (isDimmed) R.drawable.system_icon_heart_active_neutral_80 else R.drawable.system_icon_heart_active_neutral_10)
                }
            } else {
                binding.icon.setBackgroundResource(if (isDimmed) R.drawable.system_icon_heart_active_neutral_80 else R.drawable.system_icon_heart_active_neutral_10)
            }
        } else {
            binding.icon.setBackgroundResource(if (isDimmed) R.drawable.system_icon_heart_inactive_neutral_80 else R.drawable.system_icon_heart_inactive_neutral_10)
        }
        // The keyboard is hidden only when an activity is found; otherwise the flag has no effect.
        if (clearFocus) {
            ViewUtils.findActivity(context)?.let { hideKeyboard(it) }
        }
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
