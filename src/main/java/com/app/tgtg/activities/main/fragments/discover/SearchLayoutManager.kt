/*
 * After each layout pass, hands its Search fragment one impression refresh as soon as a row is on
 * screen, then clears the fragment's autoLoad flag so later layouts skip it until the fragment
 * sets the flag again.
 */
package com.app.tgtg.activities.main.fragments.discover

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.SearchFragment

class SearchLayoutManager(val fragment: SearchFragment) :
    LinearLayoutManager(fragment.requireContext()) {

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (!fragment.autoLoad) {
            return
        }
        // findLastVisibleItemPosition gives -1 when no row is visible, so an empty list leaves
        // autoLoad set and waits for a later layout.
        if (findLastVisibleItemPosition() >= 0) {
            // First visible 2 and last visible 5 give 5 - 2 + 1 = 4 rows.
            val visibleCount = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1
            if (visibleCount > 0) {
                fragment.autoLoad = false
                SearchFragment.refreshImpressions(fragment)
            }
        }
    }

    /**
     * Children without their own layout params fill the width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
}
