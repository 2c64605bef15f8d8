/*
 * Inflates or binds the voucher detail screen and exposes its toolbar, voucher title, region,
 * store filter, terms link and Done button. Both inflate overloads end in bind. bind looks each
 * view up in constructor order and throws a NullPointerException naming the first missing id. The
 * toolbar goes through ToolbarBinding.bind, so it must hold its own back button, title and action
 * button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/**
 * Binding of activity_voucher_detail: the voucher's region, store filter and terms, and the
 * button that closes the screen.
 */
class VoucherDetailBinding(
    private val rootView: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val tvVoucherTitle: TextView,
    @JvmField val tvRegion: TextView,
    @JvmField val tvStoreFilter: TextView,
    @JvmField val tvTermsLink: TextView,
    @JvmField val btnDone: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoucherDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoucherDetailBinding {
            // Inflated unattached so this returns the view itself, which bind then receives as its
            // root.
            val view = inflater.inflate(R.layout.activity_voucher_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): VoucherDetailBinding {
            // Returns Nothing, so it can end an elvis operator and leave the found view non-null.
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The toolbar is checked first, so if it is missing the error names the toolbar before
            // any text field.
            return VoucherDetailBinding(
                view,
                ToolbarBinding.bind(view.findViewById<View>(R.id.toolbar) ?: missing(R.id.toolbar)),
                view.findViewById(R.id.tvVoucherTitle) ?: missing(R.id.tvVoucherTitle),
                view.findViewById(R.id.tvRegion) ?: missing(R.id.tvRegion),
                view.findViewById(R.id.tvStoreFilter) ?: missing(R.id.tvStoreFilter),
                view.findViewById(R.id.tvTermsLink) ?: missing(R.id.tvTermsLink),
                view.findViewById(R.id.btnDone) ?: missing(R.id.btnDone)
            )
        }
    }
}
