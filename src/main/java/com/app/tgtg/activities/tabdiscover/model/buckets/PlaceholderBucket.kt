package com.app.tgtg.activities.tabdiscover.model.buckets

import sections.AdapterItem

/**
 * The grey row the discover list shows while its buckets load.
 */
class PlaceholderBucket : AdapterItem()
