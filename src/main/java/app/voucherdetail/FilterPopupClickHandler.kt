/*
 * Builds and shows a centered, dimmed popup with a voucher's region terms and its list of filtered
 * stores, when the voucher has one. It reads the voucher and filteredStores from the activity. The
 * popup width is the screen width minus 32dp, capped at 400dp, and the height is capped at the
 * screen height minus 32dp. When the filter type is NONE, the store title and list are hidden. A
 * click does nothing while no voucher is loaded.
 */
package app.voucherdetail

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.voucher.FilterType
import java.util.Locale
import kotlin.Unit
import util.dpToPx
import views.VoucherDetailPopupView
import app.util.ViewUtils

/**
 * Class that handles what to do when you click to see the store filterings of the voucher
 */
class FilterPopupClickHandler(private val activity: VoucherDetailActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val voucher = activity.voucher ?: return

        val storesFilterAvailable = voucher.filterType != FilterType.NONE
        // A Locale with an empty language gives the country's display name in the default locale,
        // for example "DK" shown as "Denmark" on an English device.
        val country = Locale("", voucher.countryId).displayCountry
        val storesTitle = voucher.filterType.filterString
        // If the stores have not loaded yet, the list is empty, so only the title is shown.
        val stores = activity.filteredStores ?: emptyArray()

        // Initialise components
        val popupContent = VoucherDetailPopupView(activity)
        val popupWindow: PopupWindow

        // Get device dimensions
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // For example, on a 1080px-wide screen at density 3, 32dp is 96px, which leaves 984px.
        // That is below the 1200px cap of 400dp, so 984px is kept.
        var width = size.x - 32.dpToPx() // display minus 16dp on each side
        val height = size.y - 32.dpToPx()
        width = if (width > 400.dpToPx()) 400.dpToPx() else width // max width of 400dp
        View.inflate(
            popupContent.context,
            R.layout.voucher_detail_popup,
            popupContent
        )
        popupContent.maxHeight = height

        // Set content width and height
        val hFactor = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height wraps the content and is limited by maxHeight. Passing true makes the popup
        // focusable, so it receives the back key.
        popupWindow = PopupWindow(popupContent, width, hFactor, true)

        popupWindow.apply {
            popupContent.findViewById<View>(R.id.ivClose).apply {
                (this as ImageView).setOnClickListener {
                    dismiss()
                }
            }

            popupContent.findViewById<View>(R.id.tvTerms).apply {
                (this as TextView).text =
                    activity.resources.getString(R.string.voucher_details_region_filtered, country)
            }

            if (storesFilterAvailable) {
                popupContent.findViewById<View>(R.id.tvStoreListTitle).apply {
                    (this as TextView).setText(storesTitle)
                }
                // Adds one styled TextView for each store. The content view is created fresh on
                // every click, so rows are not duplicated across openings.
                stores.forEach {
                    popupContent.findViewById<View>(R.id.llStoreList).apply {
                        with(TextView(activity)) {
                            text = it.name
                            TextViewCompat.setTextAppearance(this, R.style.Body1_Black)
                            (this@apply as LinearLayout).addView(this)
                        }
                    }
                }
            } else {
                popupContent.findViewById<View>(R.id.tvStoreListTitle).apply {
                    (this as TextView).visibility = View.GONE
                }
                popupContent.findViewById<View>(R.id.llStoreList).apply {
                    (this as LinearLayout).visibility = View.GONE
                }
            }

            // Show the popup at the center of the screen
            val binding = activity.binding
            // The popup is anchored to the activity's root view and centered with no offset.
            showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        }
        ViewUtils.dimBehind(popupWindow)
    }
}
