/*
 * Full-screen, non-focusable popup holding a loading animation, shown centred over a view with the
 * window behind it dimmed. isShowing reports isVisibleFlag, which showAt sets and hide clears,
 * instead of the popup's own state.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.util.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

class LoadingPopupWindow(val context: Context?) : PopupWindow(context) {
    val loadingView: TGTGLoadingView

    var isVisibleFlag = false
    override fun isShowing(): Boolean {
        return isVisibleFlag
    }

    fun hide() {
        dismiss()
        isVisibleFlag = false
    }

    /** Shows the popup over the whole window of the context's activity. */
    fun show() {
        showAt(ViewUtils.findActivity(context)?.window?.decorView)
    }

    fun showAt(view: View?) {
        // Each guard returns silently. A missing view, a finishing activity, or a view not yet
        // attached to a window (no token) leaves the popup hidden and the flag unchanged.
        if (view == null || view.context == null) {
            return
        }

        if (view.context is Activity && (view.context as Activity).isFinishing) {
            return
        }
        if (view.windowToken == null) {
            return
        }
        val context = this.context ?: return
        showAtLocation(view, Gravity.CENTER, 0, 0)
        // The dim flag goes on the popup's outer window container, which sits one parent higher
        // above Lollipop MR1 than on older versions.
        val container =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                contentView.parent.parent as View
            } else {
                contentView.parent as View
            }

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = container.layoutParams as WindowManager.LayoutParams
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = 0.6f // Dim level. 0.0 - no dim, 1.0 - completely opaque
        wm.updateViewLayout(container, p)
        loadingView.visibility = View.VISIBLE
        isVisibleFlag = true
    }

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.loading_modal_view, null)
        contentView = view
        loadingView = contentView.findViewById(R.id.loadingAnimation)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isFocusable = false
        isOutsideTouchable = false
        elevation = 20f
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
