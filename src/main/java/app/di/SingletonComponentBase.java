/*
 * Abstract base that ActivityComponentImpl extends. It lists the activity injectors, the activity
 * entry point that yields view model keys, and the entry points for building fragment and view
 * components. Each contract named here needs a matching override in ActivityComponentImpl, which
 * holds the injection bodies and the builder methods.
 */
package app.di;

import app.itemview.handlers.ItemViewActivityInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.orderview.support.OrderActivityInjector;

import app.main.callbacks.MainActivityInjector;

import app.manufacturer.ManufacturerAboutActivityInjector;

import component.ComponentMarker;
import lifecycle.ViewModelFactories;

public abstract class SingletonComponentBase implements
    k7.b_2,
    q7.b_2,
    r7.a_2,
    t7.a_2,
    z7.p_2,
    ItemViewActivityInjector,
    app.home.i_2,
    BrowseBucketActivityInjector,
    LoginActivityInjector,
    h8.c_2,
    h8.i_2,
    app.rows.d_2,
    app.details2.components.e_2,
    k8.d_2,
    MainActivityInjector,
    ManufacturerAboutActivityInjector,
    z8.k_2,
    OrderActivityInjector,
    j9.e_2,
    n9.l_2,
    o9.d_2,
    p9.m_2,
    t9.h_2,
    y9.j_2,
    z9.c_2,
    aa.d_2,
    ba.i_2,
    da.l_2,
    ea.t_2,
    ga.g,
    ha.e_2,
    ia.j_2,
    ja.h_2,
    ka.j_2,
    la.f_2,
    la.g,
    na.e_2,
    oa.v_2,
    pa.a_2,
    ra.g,
    sa.h_2,
    ta.j_2,
    ViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    ComponentMarker {
}
