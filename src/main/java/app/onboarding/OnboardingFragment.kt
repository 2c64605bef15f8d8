package app.onboarding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/**
 * An onboarding pager; its restart button (ViewClickListener 2) turns the pager back to the first
 * page.
 */
abstract class OnboardingFragment : Fragment() {

    /** The fragment's views. */
    class Binding(val root: View, val onboardingViewPager: ViewPager)

    var binding: Binding? = null
}
