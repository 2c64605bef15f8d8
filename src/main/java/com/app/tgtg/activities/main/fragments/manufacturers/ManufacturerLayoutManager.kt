/*
 * After each layout pass, triggers one impression refresh on its manufacturer items fragment as
 * soon as a row is visible, then clears the fragment's isAutoLoad flag so later layouts do nothing
 * until the flag is set again.
 */
package com.app.tgtg.activities.main.fragments.manufacturers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import manufacturerscreen.ManufacturerItemsFragment

class ManufacturerLayoutManager(val fragment: ManufacturerItemsFragment) :
    LinearLayoutManager(fragment.requireContext()) {

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (!fragment.isAutoLoad) {
            return
        }
        // findLastVisibleItemPosition gives -1 with no visible row, so isAutoLoad stays set for a
        // later layout.
        if (findLastVisibleItemPosition() >= 0) {
            // First visible 0 and last visible 3 give 4 rows.
            val visibleCount = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1
            if (visibleCount > 0) {
                fragment.isAutoLoad = false
                ManufacturerItemsFragment.refreshImpressions(fragment)
            }
        }
    }

    /**
     * Children without their own layout params take the full width and wrap their content's
     * height.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }
}
