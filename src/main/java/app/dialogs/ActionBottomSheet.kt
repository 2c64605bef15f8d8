/*
 * Inflates the action_bottom_sheet layout when the sheet's view is created, writes the message
 * into its text view, and attaches a click listener to the confirm button.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ui.clicklisteners.ViewClickListener
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that asks to confirm an action: [message] and a button that runs [onConfirm]. */
class ActionBottomSheet(private val message: String, val onConfirm: Runnable) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.action_bottom_sheet, container, false)
        view.findViewById<TextView>(R.id.tvSheetMessage).text = message
        view.findViewById<Button>(R.id.btnSheetConfirm).setOnClickListener(ViewClickListener(9, this))
        return view
    }
}
