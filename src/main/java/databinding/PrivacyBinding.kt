package databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.app.tgtg.customview.MenuItemView

/**
 * Binding of privacy_view, built by PrivacyActivity from the views it looks up.
 */
class PrivacyBinding(
    private val rootView: LinearLayout,
    @JvmField val miDeleteAccount: MenuItemView,
    @JvmField val miExportData: MenuItemView,
    @JvmField val miPrivacyLink: MenuItemView,
    @JvmField val miThirdParty: MenuItemView,
    @JvmField val miTracking: MenuItemView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView
}
