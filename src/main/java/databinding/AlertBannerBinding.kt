package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R

/**
 * Binding of alert_banner, a merge layout: the banner's text inside the view that holds it.
 */
class AlertBannerBinding(
    private val rootView: ViewGroup,
    @JvmField val alertText: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a merge, so it is always added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): AlertBannerBinding {
            inflater.inflate(R.layout.alert_banner, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): AlertBannerBinding {
            val alertText = ViewBindings.findChildViewById<TextView>(rootView, R.id.alertText)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.alertText))
            return AlertBannerBinding(rootView as ViewGroup, alertText)
        }
    }
}
