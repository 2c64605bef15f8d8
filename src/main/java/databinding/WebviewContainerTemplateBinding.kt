/*
 * Inflates or binds a screen made of a header, a loading indicator and a WebView inside a
 * LinearLayout root. bind finds the header view and binds it through the nested Header binding,
 * which needs a content row, a back image and a title beneath it. It then finds the loading view
 * and WebView. Every lookup goes through the shared require helper, which throws a
 * NullPointerException with the resource name of any id not found.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.app.tgtg.customview.WebView

/**
 * Binding of webview_container_template: the header (back button and title), the WebView and its
 * loading indicator.
 */
class WebviewContainerTemplateBinding(
    private val rootView: LinearLayout,
    @JvmField val header: Header,
    @JvmField val loadingView: ProgressBar,
    @JvmField val webView: WebView,
) : ViewBinding {

    /**
     * Returns the LinearLayout that bind cast the root to.
     */
    override fun getRoot(): LinearLayout = rootView

    /** The included webview_header: its content row with the back button and title. */
    class Header(
        private val rootView: View,
        @JvmField val headerContent: View,
        @JvmField val ivToolbarBack: ImageView,
        @JvmField val tvToolbarTitle: TextView,
    ) : ViewBinding {
        /**
         * The header view found by id in the outer layout, not a separately inflated layout.
         */
        override fun getRoot(): View = rootView

        companion object {
            /**
             * headerContent, ivToolbarBack and tvToolbarTitle are looked up through the children
             * of the header view, so none of these ids may sit on the header view itself.
             */
            @JvmStatic
            fun bind(rootView: View): Header = Header(
                rootView,
                require(rootView, R.id.headerContent),
                require(rootView, R.id.ivToolbarBack),
                require(rootView, R.id.tvToolbarTitle),
            )
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebviewContainerTemplateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebviewContainerTemplateBinding {
            // The inflater does not attach, so the template root is returned and bound directly.
            val root = inflater.inflate(R.layout.webview_container_template, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root is cast first, then the header is found and bound before the loading view and
         * WebView, so a header missing one of its views is reported before either of those.
         */
        @JvmStatic
        fun bind(rootView: View): WebviewContainerTemplateBinding = WebviewContainerTemplateBinding(
            rootView as LinearLayout,
            Header.bind(require(rootView, R.id.header)),
            require(rootView, R.id.loadingView),
            require(rootView, R.id.webView),
        )

        /**
         * T is inferred at each call site. A view of another type is not checked here and fails
         * where the result is used as that type.
         */
        private fun <T : View> require(rootView: View, id: Int): T = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
