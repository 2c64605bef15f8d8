/*
 * Turns an ApiError into an error state shown in place of a screen's content. showError makes the
 * view visible and picks a title, a message and, for some error types, a button label and action.
 * It hands these to show, which sets the texts and either wires up the button or hides it and
 * clears its listener. Any error type not matched falls back to the generic texts with no button.
 */
package com.app.tgtg.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.dialogs.GoToSettingsDialogAction
import app.dialogs.LocationPermissionAction
import app.settings.AppSettings
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import databinding.GenericErrorViewBinding
import errors.ApiError

/**
 * Shows an [ApiError] in place of a screen's content: a title, a text and, where the user can do
 * something about it, a button (retry, allow location, choose a location, change filters, leave
 * the search).
 */
class GenericErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The layout is inflated and attached to this view at construction, so showError can be called
     * as soon as the view exists.
     */
    val binding: GenericErrorViewBinding = GenericErrorViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** Makes the view visible with the texts and the action of [error]. */
    fun showError(error: ApiError) {
        visibility = View.VISIBLE
        when (error) {
            is ApiError.NoConnection -> show(
                R.string.generic_error_view_no_connection_title,
                R.string.generic_error_view_no_connection_description,
            )
            is ApiError.LocationDisabled -> show(
                R.string.generic_error_view_location_disabled_title,
                R.string.generic_error_view_location_disabled_description,
                R.string.generic_error_view_location_disabled_button,
            ) {
                // Once asked and refused, only the system settings can give the permission back.
                if (AppSettings.settings.getBoolean("hasAskedForLocation", false)) {
                    GoToSettingsDialogAction(this)(it)
                } else {
                    // The first time, the button asks for the location permission directly.
                    LocationPermissionAction(this)(it)
                }
            }
            is ApiError.NoSelectedLocation -> show(
                R.string.generic_error_view_no_location_title,
                R.string.generic_error_view_no_location_description,
                R.string.generic_error_view_no_location_button,
            ) {
                context.startActivity(Intent(context, LocationPickerActivity::class.java))
            }
            is ApiError.Retryable -> show(
                R.string.generic_error_view_generic_title,
                R.string.generic_error_view_generic_description,
                R.string.generic_error_view_retry_button,
            ) {
                // The view is hidden before the retry runs. If the retry fails again, the caller
                // must call showError again to bring it back.
                visibility = View.GONE
                error.action()
            }
            is ApiError.OpenFilters -> show(
                R.string.generic_error_view_open_filters_title,
                R.string.generic_error_view_open_filters_description,
                R.string.generic_error_view_open_filters_button,
            ) { error.action() }
            is ApiError.LeaveSearch -> show(
                R.string.generic_error_view_leave_search_title,
                R.string.generic_error_view_leave_search_description,
                R.string.generic_error_view_leave_search_button,
            ) { error.action() }
            else -> show(
                R.string.generic_error_view_generic_title,
                R.string.generic_error_view_generic_description,
            )
        }
    }

    private fun show(title: Int, message: Int, button: Int? = null, action: ((View) -> Unit)? = null) {
        binding.errorTitle.setText(title)
        binding.errorMessage.setText(message)
        // The button shows only when both a label and an action are given. NoConnection and the
        // fallback pass neither, so they get no button.
        if (button != null && action != null) {
            binding.errorButton.visibility = View.VISIBLE
            binding.errorButton.setText(button)
            // The listener is replaced on each call, so a reused view runs only the latest error's
            // action.
            binding.errorButton.setOnClickListener { action(it) }
        } else {
            binding.errorButton.visibility = View.GONE
            // Clearing the listener drops the previous error's action rather than leaving it
            // attached to the hidden button.
            binding.errorButton.setOnClickListener(null)
        }
    }
}
