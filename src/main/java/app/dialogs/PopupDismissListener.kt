package app.dialogs

import android.widget.PopupWindow

/**
 * PopupDismiss listener triggers a callback when closed, either the positive or the negative one
 *
 * @property popup AlertPopup
 */
class PopupDismissListener(private val popup: AlertPopup) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        // Every dismissal runs one callback at most: onNegative unless positiveClicked was set.
        if (popup.positiveClicked) {
            popup.onPositive?.invoke()
        } else {
            popup.onNegative?.invoke()
        }
    }
}
