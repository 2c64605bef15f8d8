/*
 * Abstract base naming the view injectors and contracts that ViewInjector must implement, along
 * with the component marker.
 */
package app.di;

import app.storecard.z_2;

import component.ComponentMarker;

public abstract class ViewInjectorBase implements
    app.browse.BrowseItemViewInjector,
    app.browse.q_2,
    app.browse.s,
    app.filters.FilterOptionViewInjector,
    app.filters.FilterListViewInjector,
    app.filters.k_2,
    app.storecard.StoreCardViewInjector,
    z_2,
    app.dialogs.DiscoverLocationViewInjector,
    ComponentMarker {
}
