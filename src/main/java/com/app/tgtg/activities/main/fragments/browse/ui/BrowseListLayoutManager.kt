/*
 * Lays out the browse list vertically and tells the adapter once, after a completed layout pass,
 * that at least one row is on screen. The adapter's awaitingFirstLayout flag is the shared state
 * that turns the check on and off.
 */
package com.app.tgtg.activities.main.fragments.browse.ui

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.browse.BrowseListAdapter

class BrowseListLayoutManager(private val adapter: BrowseListAdapter) :
    LinearLayoutManager(adapter.context) {

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)

        // Once the adapter has been notified, later passes skip the visibility checks.
        if (!adapter.awaitingFirstLayout) {
            return
        }

        // onFirstLayout fires once a row is visible; until then every later layout pass
        // retries.
        val numberOfItemsRequired = findLastVisibleItemPosition()

        // findLastVisibleItemPosition returns a negative value when nothing is shown; with rows 0
        // to 3 visible, 3 >= 0 and 4 > 0, so the callback fires.
        if (numberOfItemsRequired >= 0 && findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1 > 0) {
            // The flag is cleared before the callback, so a layout started inside onFirstLayout
            // cannot run it again.
            adapter.awaitingFirstLayout = false
            adapter.onFirstLayout()
        }
    }

    /**
     * Rows without their own layout params fill the list's width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
