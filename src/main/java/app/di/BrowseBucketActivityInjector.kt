package app.di

import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity

/**
 * The activity component's injector for [BrowseBucketActivity].
 */
interface BrowseBucketActivityInjector {
    fun injectBrowseBucketActivity(v: BrowseBucketActivity)
}
