/*
 * Builds a bottom sheet with one row per reason and a submit button. On submit, the keys gathered
 * in the shared selected list are copied out to onConfirm.
 */
package app.dialogs

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.ui.order.ClickHandler
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Lets the user tick any number of [reasons]; confirm hands the ticked keys to [onConfirm]. */
class ReasonDialog(
    context: Context,
    reasons: List<ReasonView.Reason>,
    private val onConfirm: (List<String>) -> Unit
) : BottomSheetDialog(context) {

    private val selected = mutableListOf<String>()

    /**
     * Returns the live list, not a copy, so changes made through it are what submit sends.
     */
    fun selectedReasons(): MutableList<String> = selected

    init {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        reasons.forEach { reason ->
            val view = ReasonView(context, reason)
            view.setOnClickListener(ClickHandler(view, 4, this))
            list.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        list.addView(Button(context).apply {
            setText(R.string.order_rating_submit)
            setOnClickListener {
                dismiss()
                // The copy means later changes to selected do not reach the list onConfirm already
                // got.
                onConfirm(selected.toList())
            }
        })
        setContentView(list)
    }
}
