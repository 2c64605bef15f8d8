package app.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.clicklisteners.SwitchConsumer
import app.util.ViewUtils
import com.app.tgtg.R

/**
 * A confirmation popup over an activity: icon, title, description or message, and a positive and a
 * negative button. The positive button runs the callback; the negative one runs [onCancel].
 */
class ConfirmationDialogBuilder(private val activity: Activity) {
    private var titleRes = 0
    private var descriptionRes = 0
    private var positiveRes = 0
    private var negativeRes = 0
    private var callback: (() -> Unit)? = null

    /** The icon above the title; 0 for none. */
    var iconRes = 0

    /** A text shown instead of the description. */
    var message: String? = null

    /** Runs when the negative button closes the popup. */
    var onCancel: (() -> Unit)? = null

    fun setTitle(res: Int) = apply { titleRes = res }

    fun setDescription(res: Int) = apply { descriptionRes = res }

    fun setPositiveButton(res: Int) = apply { positiveRes = res }

    fun setNegativeButton(res: Int) = apply { negativeRes = res }

    fun setCallback(callback: () -> Unit) = apply { this.callback = callback }

    /** Shows the popup in the middle of the activity's window. */
    fun show(): PopupWindow? {
        if (activity.isFinishing) return null
        val view = LayoutInflater.from(activity).inflate(R.layout.confirmation_popup, null, false)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<ImageView>(R.id.ivConfirmIcon).apply {
            if (iconRes != 0) setImageResource(iconRes) else visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvConfirmTitle).apply { if (titleRes != 0) setText(titleRes) }
        view.findViewById<TextView>(R.id.tvConfirmDescription).apply {
            when {
                message != null -> text = message
                descriptionRes != 0 -> setText(descriptionRes)
                else -> visibility = View.GONE
            }
        }
        view.findViewById<Button>(R.id.btnConfirmPositive).apply {
            if (positiveRes != 0) setText(positiveRes)
            setOnClickListener {
                popup.dismiss()
                callback?.invoke()
            }
        }
        val cancel = SwitchConsumer(this, 1, popup)
        view.findViewById<Button>(R.id.btnConfirmNegative).apply {
            if (negativeRes != 0) setText(negativeRes) else visibility = View.GONE
            setOnClickListener { cancel.accept(it) }
        }
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        ViewUtils.dimBehind(popup)
        return popup
    }
}
