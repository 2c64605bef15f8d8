/*
 * Abstract base listing every contract the fragment component fulfils: the injectors for each
 * fragment and dialog type, the fragment entry point that yields view model keys, and the
 * component marker. FragmentComponentImpl extends it and supplies the method bodies, so each
 * injector added here needs a matching override there.
 */
package app.di;

import app.ui.clicklisteners.s0_2;

import app.dialogs.e2_2;

import app.discover.DiscoverFragmentInjector;
import app.discover.SearchFragmentInjector;

import component.ComponentMarker;
import lifecycle.ViewModelFactories;

public abstract class FragmentComponentBase implements
    app.ui.clicklisteners.s,
    s0_2,
    s7.r_2,
    v7.b_2,
    app.discover.components.a_2,
    x7.b_2,
    app.home.HomeFragmentInjector,
    app.cookies.CookiesDialogFragmentInjector,
    app.rows.FragmentRowsRealestateInjector,
    k8.g,
    app.binding.BindingHolderInjector,
    app.jalrilin.FragmentJalriLinInjector,
    app.browse.BrowseFragmentInjector,
    SearchFragmentInjector,
    DiscoverFragmentInjector,
    app.overview.OverviewFragmentInjector,
    app.manufacturer.FragmentManufacturerInjector,
    app.account.AccountFragmentInjector,
    app.dialogs.e_2,
    o9.g,
    e2_2,
    wa.l_2,
    ViewModelFactories.FragmentEntryPoint,
    ComponentMarker {
}
