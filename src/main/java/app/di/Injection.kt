/*
 * Routes a screen or view to the matching inject method of its component by testing its runtime
 * class against each branch in turn. Activities and fragments arrive with a component their caller
 * already built. A view looks up its own component through Hilt's ViewComponentManager and casts
 * it to ViewInjector. A class that matches none of the branches is left uninjected, and no error
 * is raised.
 */
package app.di

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.account.AccountFragment
import app.browse.BrowseFragment
import app.browse.BrowseItemView
import app.discover.DiscoverFragment
import app.discover.SearchFragment
import app.filters.FilterOptionView
import app.home.HomeFragment
import app.jalrilin.FragmentJalriLin
import app.manufacturer.FragmentManufacturer
import app.overview.OverviewFragment
import app.rows.FragmentRowsRealestate
import app.storecard.StoreCardView
import app.ui.anim.BindingHolder
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.login.LoginActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.ui.filter.FilterListView
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity
import com.app.tgtg.customview.DiscoverLocationView
import cookies.CookiesDialogFragment
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * Hands each screen and view its fields from its component, by the screen's class, as the
 * generated entry points of the DI would: activities and fragments from the base activity, views
 * from their own constructors ([injectView]).
 */
object Injection {

    @JvmStatic
    fun injectActivity(component: ActivityComponentImpl, activity: Activity) {
        // The when has no else branch, so an activity of any other class gets nothing injected.
        // The first matching is-check wins, so a subclass of two listed classes takes the earlier
        // branch.
        when (activity) {
            is MainActivity -> component.injectMainActivity(activity)
            is OrderActivity -> component.injectOrderActivity(activity)
            is BrowseBucketActivity -> component.injectBrowseBucketActivity(activity)
            is ItemViewActivity -> component.injectItemViewActivity(activity)
            is LoginActivity -> component.injectLoginActivity(activity)
            is ManufacturerAboutActivity -> component.injectManufacturerAboutActivity(activity)
        }
    }

    @JvmStatic
    fun injectFragment(component: FragmentComponentImpl, fragment: Fragment) {
        // Same rules as for activities. A new fragment type needs its own branch here and a
        // matching inject method on FragmentComponentImpl, or it is silently skipped.
        when (fragment) {
            is FragmentRowsRealestate -> component.injectFragmentRowsRealestate(fragment)
            is FragmentManufacturer -> component.injectFragmentManufacturer(fragment)
            is BindingHolder -> component.injectBindingHolder(fragment)
            is BrowseFragment -> component.injectBrowseFragment(fragment)
            is CookiesDialogFragment -> component.injectCookiesDialogFragment(fragment)
            is SearchFragment -> component.injectSearchFragment(fragment)
            is FragmentJalriLin -> component.injectJalriLinFragment(fragment)
            is DiscoverFragment -> component.injectDiscoverFragment(fragment)
            is OverviewFragment -> component.injectOverviewFragment(fragment)
            is HomeFragment -> component.injectHomeFragment(fragment)
            is AccountFragment -> component.injectAccountFragment(fragment)
        }
    }

    /** Injects [view] from the component of the activity it is shown in. */
    @JvmStatic
    fun injectView(view: View) {
        // Layout previews run views in edit mode without the app's components, so injection stops
        // here rather than attempting the component lookup below.
        if (view.isInEditMode) return
        // The component is taken from the view's context, with the flag false for fragment
        // bindings. The cast throws ClassCastException if that component is not a ViewInjector.
        val component = ViewComponentManager(view, false).generatedComponent() as ViewInjector
        when (view) {
            is DiscoverLocationView -> component.injectDiscoverLocationView(view)
            is FilterOptionView -> component.injectFilterOptionView(view)
            is BrowseItemView -> component.injectBrowseItemView(view)
            is StoreCardView -> component.injectStoreCardView(view)
            is FilterListView -> component.injectFilterListView(view)
        }
    }
}
