/*
 * Activity-level dependency component that holds the app-wide and retained components and uses
 * their providers and core module to fill fields on the activities it injects. It passes itself
 * and both parent components into each new fragment and view component builder, so those child
 * scopes reach the same parents. It also publishes a fixed set of view model class names, paired
 * with a factory that builds view models from the app and retained components. Fragment components
 * answer key requests by calling back into this same method. Nothing here is cached: each builder
 * call, injection and key request creates or fetches its values afresh.
 */
package app.di;

import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.login.LoginActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.activities.main.fragments.manufacturers.about.ManufacturerAboutActivity;
import com.app.tgtg.activities.orderview.OrderActivity;
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collect.ListBuilder;
import events.EventTrackingProvider;
import lifecycle.ViewModelFactories;
import userdata.UserDataProvider;

public final class ActivityComponentImpl extends SingletonComponentBase {

  /**
   * App-wide component whose core module and providers supply every field set by the inject
   * methods below.
   */
  public final AppComponent singletonComponent;
  /**
   * Retained component that is forwarded to each child builder and to the view model factory.
   */
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  /**
   * Self reference so that builder calls pass this activity component as the parent of the new
   * child scope.
   */
  public final ActivityComponentImpl activityComponent = this;

  public ActivityComponentImpl(
      final AppComponent singletonComponent,
      final ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Each call returns a new builder wired to the same three components; the fragment component
    // built from it delegates its view model keys back to this class.
    return new FragmentComponentBuilder(singletonComponent, activityRetainedComponent,
      activityComponent);
  }

  @Override
  public ViewComponentBuilder viewComponentBuilder() {
    // Same wiring as fragmentComponentBuilder, for view-level injection.
    return new ViewComponentBuilder(singletonComponent, activityRetainedComponent,
      activityComponent);
  }

  @Override
  public ViewModelFactories.ViewModelKeys getViewModelKeys() {
    // Collect the fully qualified view model class names; their order does not matter because they
    // end up in a set.
    final ListBuilder keys = new ListBuilder();
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel");
    keys.add("com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel");
    keys.add("com.app.tgtg.activities.charity.CharityDocumentsViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel");
    keys.add("com.app.tgtg.activities.tabdiscover.DiscoverViewModel");
    keys.add("com.app.tgtg.activities.donations.DonationViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel");
    keys.add("com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel");
    keys.add("com.app.tgtg.activities.filter.FiltersViewModel");
    keys.add("com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel");
    keys.add("com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel");
    keys.add("com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel");
    keys.add("com.app.tgtg.activities.helpdesk.HelpCenterViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaViewModel");
    keys.add("com.app.tgtg.activities.howdoesitwork.HowDoesItWorkViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsViewModel");
    keys.add("com.app.tgtg.activities.itemview.ItemViewViewModel");
    keys.add("com.app.tgtg.activities.locationpicker.LocationPickerViewModel");
    keys.add("com.app.tgtg.activities.login.LoginViewModel");
    keys.add("com.app.tgtg.activities.main.MainActivityViewModel");
    keys.add("com.app.tgtg.customview.manufactureaddressfragment.ManufactureAddressFragmentViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel");
    keys.add("com.app.tgtg.activities.main.fragments.mystore.viewmodel.MyStoreViewModel");
    keys.add("com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel");
    keys.add("com.app.tgtg.activities.login.optin.OptInViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew");
    keys.add("com.app.tgtg.activities.orderview.OrderViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel");
    keys.add("com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel");
    keys.add("com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel");
    keys.add("com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel");
    keys.add("com.app.tgtg.activities.login.SplashViewModel");
    keys.add("com.app.tgtg.activities.storesignup.StoreSignupViewModel");
    keys.add("com.app.tgtg.activities.storeview.StoreViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.VoucherClaimedViewModel");
    keys.add("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel");
    final List names = keys.items;
    // Pick the smallest set form: no names gives the empty set, one name gives a singleton, and
    // more go into a HashSet wrapped read-only, which also drops any repeated name. With the 43
    // names above, the last branch is taken.
    final Set set = names.isEmpty() ? Collections.emptySet()
        : names.size() == 1 ? Collections.singleton(names.get(0))
        : Collections.unmodifiableSet(new HashSet<>(names));
    // The factory keeps only the app and retained components, so view models built through it get
    // no activity-scoped objects; a new factory and set are made on every call.
    return new ViewModelFactories.ViewModelKeys(set,
        new ViewModelFactory(singletonComponent, activityRetainedComponent));
  }

  @Override
  public void injectMainActivity(final MainActivity v) {
    // User data comes from UserDataProvider.create with the app component's core module, not from
    // a provider field.
    v.userDataManager = UserDataProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void injectOrderActivity(final OrderActivity v) {
    // Nothing to inject: the screen reaches the user repository through its view model.
  }

  @Override
  public void injectBrowseBucketActivity(final BrowseBucketActivity v) {
    // Taken from the app component's provider, the same source the browse, search, discover and
    // overview fragments use.
    v.impressionHelper = singletonComponent.impressionHelperProvider.get();
  }

  @Override
  public void injectItemViewActivity(final ItemViewActivity v) {
    // Event tracking is created from the core module on each injection call.
    v.eventTrackingManager = EventTrackingProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void injectLoginActivity(final LoginActivity v) {
    // Both fields are filled from the same core module, in the same way as the single-field
    // injectors above.
    v.eventTrackingManager = EventTrackingProvider.create(singletonComponent.coreModule);
    v.userDataManager = UserDataProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void injectManufacturerAboutActivity(final ManufacturerAboutActivity v) {
    v.eventTrackingManager = EventTrackingProvider.create(singletonComponent.coreModule);
  }

  @Override
  public void A() {
  }

  @Override
  public void F() {
  }

  @Override
  public void l() {
  }

  @Override
  public void f() {
  }

  @Override
  public void C() {
  }

  @Override
  public void n() {
  }

  @Override
  public void R() {
  }

  @Override
  public void v() {
  }

  @Override
  public void M() {
  }

  @Override
  public void H() {
  }

  @Override
  public void K() {
  }

  @Override
  public void x() {
  }

  @Override
  public void w() {
  }

  @Override
  public void b() {
  }

  @Override
  public void c() {
  }

  @Override
  public void P() {
  }

  @Override
  public void m() {
  }

  @Override
  public void o() {
  }

  @Override
  public void N() {
  }

  @Override
  public void u() {
  }

  @Override
  public void O() {
  }

  @Override
  public void r() {
  }

  @Override
  public void q() {

  }

  @Override
  public void I() {
  }

  @Override
  public void j() {
  }

  @Override
  public void h() {
  }

  @Override
  public void B() {
  }

  @Override
  public void L() {
  }

  @Override
  public void s() {
  }

  @Override
  public void E() {
  }

  @Override
  public void i() {
  }

  @Override
  public void d() {
  }

  @Override
  public void p() {
  }

  @Override
  public void g() {
  }

  @Override
  public void S() {
  }

  @Override
  public void t() {
  }
}
