/*
 * A fragment sheet that shows the given message and an OK button. The view is inflated under
 * container without attaching, since the fragment adds the view itself.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ui.clicklisteners.SwitchClickListener
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet with a message and a button that closes it. */
class SimpleBottomSheet(private val message: String) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.action_bottom_sheet, container, false)
        view.findViewById<TextView>(R.id.tvSheetMessage).text = message
        view.findViewById<Button>(R.id.btnSheetConfirm).apply {
            setText(R.string.checkout_ok)
            // this@SimpleBottomSheet is needed because inside apply this is the Button, so the
            // listener gets the sheet.
            setOnClickListener(SwitchClickListener(16, this@SimpleBottomSheet))
        }
        return view
    }
}
