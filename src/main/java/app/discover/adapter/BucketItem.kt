package app.discover.adapter

import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import sections.AdapterItem

/**
 * A bucket of the discover list: a titled row of items of one filler type.
 */
class BucketItem(val bucket: DiscoverBucket) : AdapterItem() {

    /** The row's tag: its title, as the list keeps it for each bucket. */
    val tag: String get() = bucket.title.orEmpty()
}
