/*
 * Shows one payment option icon from a layout inflated at construction, set either from a drawable
 * resource or by loading an image URL. Each secondary constructor first runs the primary
 * constructor, with its init block and iconCache setup, and only then sets the icon. Lookups of
 * the icon view are cached by id.
 */
package app.dialogs

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
class PaymentOptionIconView(context: FragmentActivity) : LinearLayout(context) {
    /**
     * Throws if the inflated layout holds no view with id R.id.icon.
     */
    private fun setIcon(iconResId: Int) {
        (getIconView() as ImageView?)!!.setImageResource(iconResId)
    }

    /**
     * A null URL leaves the icon empty.
     */
    private fun setIcon(url: String?) {
        if (url != null) {
            ViewUtils.loadImage(url, getIconView() as ImageView)
        }
    }

    fun getIconView(): View? {
        var view: View? = iconCache[R.id.icon]
        if (view == null) {
            view = findViewById(R.id.icon)
            if (view != null) {
                iconCache[R.id.icon] = view
            }
        }
        return view
    }

    /**
     * Runs before iconCache is assigned, so nothing here may call getIconView.
     */
    init {
        inflate(context, R.layout.payment_option_icon_list_item, this)
    }

    private val iconCache: MutableMap<Int?, View?> =
        LinkedHashMap<Int?, View?>()

    constructor(iconResId: Int, context: FragmentActivity) : this(context) {
        setIcon(iconResId)
    }

    constructor(context: FragmentActivity, url: String?) : this(context) {
        setIcon(url)
    }
}
