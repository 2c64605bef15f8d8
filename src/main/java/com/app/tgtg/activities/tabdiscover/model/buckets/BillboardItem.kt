package com.app.tgtg.activities.tabdiscover.model.buckets

import com.app.tgtg.model.remote.item.response.Item

/**
 * One item of a billboard bucket, the wide cards at the top of the discover list.
 */
data class BillboardItem(val item: Item)
