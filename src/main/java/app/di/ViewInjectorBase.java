package app.di;

import app.storecard.z_2;

import component.ComponentMarker;

/**
 * Base of ViewInjector; each interface here needs a matching override there.
 */
public abstract class ViewInjectorBase implements
    app.browse.n_2,
    app.browse.q_2,
    app.browse.s,
    app.filters.b_2,
    app.filters.f_2,
    app.filters.k_2,
    app.storecard.c_2,
    z_2,
    app.dialogs2.m_2,
    ComponentMarker {
}
