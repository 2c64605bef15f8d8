/*
 * Fragment-level component that sets injected fields on fragments, taking each value from the app
 * component or building a new helper. It is created with the app, retained and activity
 * components. It answers view model key requests by asking its activity component, so a fragment
 * and its host activity resolve view models from the same names and factory.
 */
package app.di;

import app.account.AccountFragment;
import app.ui.anim.BindingHolder;
import app.browse.BrowseFragment;
import app.jalrilin.FragmentJalriLin;
import cookies.CookiesDialogFragment;
import app.discover.DiscoverFragment;
import app.discover.SearchFragment;
import app.home.HomeFragment;
import app.manufacturer.FragmentManufacturer;
import app.overview.OverviewFragment;
import app.rows.FragmentRowsRealestate;
import app.util.ExperimentManager;

import app.ui.BannerHelper;
import events.EventTrackingProvider;
import lifecycle.ViewModelFactories;
import userdata.UserDataProvider;

public final class FragmentComponentImpl extends FragmentComponentBase {

  /**
   * Source of the providers and core module used by every inject method here.
   */
  public final AppComponent singletonComponent;

  /**
   * Parent activity component, kept so that getViewModelKeys can delegate to it.
   */
  public final ActivityComponentImpl activityComponent;

  public FragmentComponentImpl(
      final AppComponent singletonComponent,
      final ActivityRetainedComponentImpl activityRetainedComponent,
      final ActivityComponentImpl activityComponent) {
    this.singletonComponent = singletonComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public void injectFragmentRowsRealestate(final FragmentRowsRealestate v) {
    singletonComponent.locationManagerProvider.get();
    v.eventTrackingManager = EventTrackingProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void injectFragmentManufacturer(final FragmentManufacturer v) {
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectBindingHolder(final BindingHolder v) {
    // A new ExperimentManager is built for each injected holder, so no two holders share one.
    v.experimentManager = new ExperimentManager();
  }

  @Override
  public void injectBrowseFragment(final BrowseFragment v) {
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectCookiesDialogFragment(final CookiesDialogFragment v) {
    // Both fields are created from the app component's core module on each injection.
    v.eventTrackingManager = EventTrackingProvider.create(singletonComponent.coreModule);
    v.userDataManager = UserDataProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void injectSearchFragment(final SearchFragment v) {
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectJalriLinFragment(final FragmentJalriLin v) {
    // Set through a setter rather than by direct field assignment, unlike the other injectors
    // here.
    v.setExperimentManager(new ExperimentManager());
  }

  @Override
  public void c() {
  }

  @Override
  public void e() {
  }

  @Override
  public void d() {
  }

  @Override
  public void h() {
  }

  @Override
  public void g() {
  }

  @Override
  public void p() {
  }

  /**
   * Needs both user data and the impression helper, both taken from the app component.
   */
  @Override
  public void injectDiscoverFragment(final DiscoverFragment v) {
    v.userDataManager = UserDataProvider.create(singletonComponent.coreModule);
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectOverviewFragment(final OverviewFragment v) {
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void v() {
  }

  @Override
  public void k() {
  }

  @Override
  public void q() {
  }

  @Override
  public void injectHomeFragment(final HomeFragment v) {
    // The location manager comes from the app component's provider; the banner helper is a new
    // instance per injection.
    v.locationManager = singletonComponent.locationManagerProvider.get();
    EventTrackingProvider.create(singletonComponent.coreModule);
    v.bannerHelper = new BannerHelper();
  }

  @Override
  public void injectAccountFragment(final AccountFragment v) {
    // The user repository is fetched from the app component's provider.
    v.userRepository = singletonComponent.userRepositoryProvider.get();
  }

  @Override
  public void j() {
  }

  @Override
  public void n() {
  }

  @Override
  public ViewModelFactories.ViewModelKeys getViewModelKeys() {
    // No keys are held here; each call rebuilds them in the activity component, so both scopes see
    // the same 43 names.
    return activityComponent.getViewModelKeys();
  }
}
