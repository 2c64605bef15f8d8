package e8

import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity

/**
 * The activity component's injector for [BrowseBucketActivity].
 */
interface l_2 {
    fun injectBrowseBucketActivity(v: BrowseBucketActivity)
}
