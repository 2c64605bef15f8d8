/*
 * Inflates or wraps the order screen's layout and finds its toolbar, content frame, list, fading
 * cover and swipe hint by id. Both inflate overloads lead to bind, which checks each id and throws
 * when one is missing, so a built binding holds all its views.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import databinding.ToolbarBinding

/**
 * Binding of order_view_container, the order screen: the toolbar, the list of the order's
 * sections, the swipe hint and the fading cover over the content; the collect sheet is looked up
 * by id.
 */
class OrderViewContainerBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val orderContainer: CoordinatorLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val contentLayout: FrameLayout,
    @JvmField val rvOrder: RecyclerView,
    @JvmField val fadingView: View,
    @JvmField val swipeHint: TextView,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrderViewContainerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderViewContainerBinding {
            // Inflates without attaching, so the root takes its layout params from parent while
            // attachToParent alone decides the add. With a null parent nothing is added.
            val root = inflater.inflate(R.layout.order_view_container, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): OrderViewContainerBinding {
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

            // The toolbar is looked up as a plain view first, since ToolbarBinding.bind needs it
            // to build the nested binding.
            val toolbar = ViewBindings.findChildViewById<View>(rootView, R.id.toolbar) ?: missing(R.id.toolbar)
            // The root is cast to CoordinatorLayout and passed twice, as the root and as
            // orderContainer. A layout with another root type throws ClassCastException here.
            return OrderViewContainerBinding(
                rootView as CoordinatorLayout,
                rootView,
                ToolbarBinding.bind(toolbar),
                ViewBindings.findChildViewById(rootView, R.id.contentLayout) ?: missing(R.id.contentLayout),
                ViewBindings.findChildViewById(rootView, R.id.rvOrder) ?: missing(R.id.rvOrder),
                ViewBindings.findChildViewById(rootView, R.id.fadingView) ?: missing(R.id.fadingView),
                ViewBindings.findChildViewById(rootView, R.id.swipeHint) ?: missing(R.id.swipeHint),
            )
        }
    }
}
