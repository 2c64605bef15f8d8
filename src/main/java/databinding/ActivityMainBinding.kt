/*
 * Builds the main screen's binding from activity_main, looking up each required child by id. Both
 * inflate overloads end in bind. bind walks the ids in a fixed order and keeps the id it is trying
 * in one variable, so the exception at the end names the first view that is absent. The popup
 * container is wrapped in its own binding before the outer binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.app.tgtg.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Binding of activity_main: the tab container, the bottom navigation, the in-layout popup
 * container (receipts and voucher banners) and the overlays of the top view and the onboarding
 * tooltip.
 */
class ActivityMainBinding(
    private val rootView: ConstraintLayout,
    @JvmField val fragmentContainer: FrameLayout,
    @JvmField val popupContainer: MainPopupContainerBinding,
    @JvmField val bottomNavigation: BottomNavigationView,
    @JvmField val topView: View,
    @JvmField val onboardingTooltipContainer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // Always inflated with attachToRoot false and then added by hand only on request, so
            // the returned view is the layout root and not the parent.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityMainBinding {
            // id is reassigned before every lookup, so it always holds the id that was tried last.
            var id = R.id.mainFragmentContainer
            val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
            if (fragmentContainer != null) {
                id = R.id.mainPopupContainer
                val popupContainerView = ViewBindings.findChildViewById<View>(view, id)
                if (popupContainerView != null) {
                    val popupContainer = MainPopupContainerBinding.bind(popupContainerView)
                    id = R.id.mainBottomNavigation
                    val bottomNavigation = ViewBindings.findChildViewById<BottomNavigationView>(view, id)
                    if (bottomNavigation != null) {
                        id = R.id.mainTopView
                        val topView = ViewBindings.findChildViewById<View>(view, id)
                        if (topView != null) {
                            id = R.id.onboardingTooltipContainer
                            val tooltipContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (tooltipContainer != null) {
                                // The root is cast to ConstraintLayout, so a root of another type
                                // throws ClassCastException and not the NullPointerException
                                // below.
                                return ActivityMainBinding(
                                    view as ConstraintLayout, fragmentContainer, popupContainer,
                                    bottomNavigation, topView, tooltipContainer
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. For example, if mainBottomNavigation is
            // absent, id was set to it last and the message gives its resource name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
