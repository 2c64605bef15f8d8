/*
 * Inflates a sheet with one row per share target, each showing its icon and name. Picking a row
 * dismisses the sheet before onTargetClick runs, and the close action dismisses it before
 * onCloseClick runs. Since dismiss() does not fire the cancel listener, cancelListener runs only
 * when the sheet is cancelled, such as by back or an outside tap.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.jalrilin.JalriLinClickListener
import app.sharing.ShareTarget
import app.tasks.SharingTask
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet listing the activities a share can go to (Instagram's feed, story, direct ...).
 * A chosen target goes to [onTargetClick]; the close button runs [onCloseClick].
 */
class ShareTargetsDialog(
    context: Context,
    targets: List<ShareTarget>,
    private val onTargetClick: (ShareTarget) -> Unit,
    private val onCloseClick: () -> Unit,
    cancelListener: DialogInterface.OnCancelListener
) : BottomSheetDialog(context) {

    /** What the close button does. */
    fun interface OnActionListener {
        fun onAction()
    }

    /**
     * Dismisses before calling onCloseClick, so the callback runs with the sheet already closing.
     */
    val onActionListener = OnActionListener {
        dismiss()
        onCloseClick()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.share_targets_dialog, null)
        val list = view.findViewById<LinearLayout>(R.id.targetsLayout)
        val selection = SharingTask.Callback { target ->
            dismiss()
            onTargetClick(target)
        }
        targets.forEach { target ->
            val row = LayoutInflater.from(context).inflate(R.layout.share_target_item, list, false)
            row.findViewById<ImageView>(R.id.icon).setImageDrawable(target.icon)
            row.findViewById<TextView>(R.id.name).text = target.name
            row.setOnClickListener(JalriLinClickListener(1, SharingTask(selection, target)))
            list.addView(row)
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener(JalriLinClickListener(3, this))
        setContentView(view)
        setOnCancelListener(cancelListener)
    }
}
