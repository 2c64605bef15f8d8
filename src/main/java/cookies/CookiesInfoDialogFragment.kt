/*
 * Shows the cookies information dialog from its layout and hooks its close button to a
 * PopupClickListener.
 */
package cookies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.ui.clicklisteners.PopupClickListener
import com.app.tgtg.R

/** What the app's cookies and tracking are for; its button closes it. */
class CookiesInfoDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.cookies_info_dialog, container, false)
        // The listener is given this fragment, so the tap can act on this dialog.
        view.findViewById<Button>(R.id.btnCookiesInfoClose).setOnClickListener(PopupClickListener(1, this))
        return view
    }
}
