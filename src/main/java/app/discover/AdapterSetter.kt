package app.discover

import app.discover.subitems.SubItemAdapter as SectionAdapter

class AdapterSetter(private val fragment: DiscoverFragment): (SectionAdapter)->Unit {
    override fun invoke(adapter: SectionAdapter) {
        // Keeps the latest section adapter on the fragment and replaces any earlier one.
        fragment.sectionAdapter = adapter
    }
}
