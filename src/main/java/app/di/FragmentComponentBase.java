package app.di;

import app.ui.clicklisteners.s0_2;

import app.dialogs2.e2_2;

import app.discover.c1_2;
import app.discover.n0_2;

import component.ComponentMarker;
import lifecycle.ViewModelFactories;

/**
 * Interfaces FragmentComponentImpl must implement; a new one here needs a matching override there.
 */
public abstract class FragmentComponentBase implements
    app.ui.clicklisteners.s,
    s0_2,
    s7.r_2,
    v7.b_2,
    app.discover.components.a_2,
    x7.b_2,
    app.home.n_2,
    app.cookies.f_2,
    app.rows.j_2,
    k8.g,
    app.binding.h_2,
    app.jalrilin.s,
    app.browse.g,
    n0_2,
    c1_2,
    app.overview.q_2,
    app.manufacturer.o_2,
    app.account.i_2,
    app.dialogs.e_2,
    o9.g,
    e2_2,
    wa.l_2,
    ViewModelFactories.FragmentEntryPoint,
    ComponentMarker {
}
