package com.app.tgtg.activities.itemview

/** Posted half a second after the item loads: from then on the item counts as seen. */
class ItemViewRunnable(private val viewModel: ItemViewViewModel) : Runnable {
    override fun run() {
        viewModel.hasBeenShown = true
    }
}
