/*
 * Reacts to the discover list's scrolling. When scrolling stops, it may show an onboarding step on
 * the fragment. During faster scrolls it walks each visible row, hides every bucket row's loader
 * and, at each billboard row, tracks impressions through the fragment's impression helper. Each
 * call reads the fragment's binding, which must be non-null, or the `!!` throws.
 */
package app.discover

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImpressionSource
import app.discover.views.BillboardBucketView
import app.discover.views.BucketView

class DiscoverFeedScrollListener(val fragment: DiscoverFragment) : RecyclerView.OnScrollListener() {
    /**
     * Onboarding prompts run only when the list comes to rest and the device passes the support check; step
     * ordinals other than 2 and 4 do nothing.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.discoverViewModel.deviceDetectionHelpers.isSupportedDevice()) {
                when (fragment.discoverViewModel.userRepository.getOnboardingStep().ordinal) {
                    2 -> fragment.showOnboardingStepTwo()
                    4 -> fragment.showOnboardingStepFour()
                    else -> Unit
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only moves of more than 10 pixels either way count: dy = 10 does nothing, dy = -11 goes
        // on.
        if (dy > 10 || dy < -10) {
            val manager = fragment.binding!!.bucketListRecyclerView.layoutManager as LinearLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()

            // Either position is -1 when no row is visible, for example in an empty list.
            if (first != -1 && last != -1 && first <= last) {
                var index = first

                while (true) {
                    (manager.findViewByPosition(index) as? BucketView)?.showLoader(false)

                    if (manager.findViewByPosition(index) is BillboardBucketView) {

                        // All billboard items of the adapter are passed, once for each visible
                        // billboard row.
                        val items = fragment.discoverAdapter.billboardItems().map { it.item }

                        fragment.impressionHelper.trackImpressions(
                            items,
                            fragment.binding!!.bucketListRecyclerView.layoutManager as LinearLayoutManager,
                            ImpressionSource.DISCOVER,
                            onImpression = ImpressionHandler(fragment)
                        )
                    }

                    // The loop covers first to last inclusive, so with first = 2 and last = 4 it
                    // visits 2, 3 and 4.
                    if (index == last) {
                        break
                    } else {
                        index++
                    }
                }
            }
        }
    }
}
