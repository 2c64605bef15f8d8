/*
 * Callback that stores the SubItemAdapter it receives as the fragment's sectionAdapter.
 */
package app.discover

import app.discover.subitems.SubItemAdapter

class AdapterSetter(private val fragment: DiscoverFragment): (SubItemAdapter)->Unit {
    override fun invoke(adapter: SubItemAdapter) {
        fragment.sectionAdapter = adapter
    }
}
