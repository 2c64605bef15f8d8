/*
 * Builds the screen view models on request from a registry of lazy providers. Each provider field
 * holds a SwitchingProvider tagged with a fixed integer id, and getHiltViewModelMap pairs every
 * provider with a class-name key in a read-only map. Nothing is constructed until a provider's get
 * runs. Then a when on its id picks the one branch that calls that view model's constructor,
 * filling its parameters from the app-wide component, this factory's SavedStateHandle and a few
 * objects built on the spot. The id given to a field, the branch in get and the key mapped to that
 * field must all name the same class, and the ids run from 0 to 42 with none skipped.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.LocationRepository
import app.settings.AppSettings
import app.util.PaymentHelper
import app.util.TimeProvider
import app.util.ViewUtils
import charity.CharityDocumentsStore
import checkout.CheckoutRepository
import collect.ProviderMapBuilder
import com.app.tgtg.activities.charity.CharityDocumentsViewModel
import com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel
import com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel
import com.app.tgtg.activities.donations.DonationViewModel
import com.app.tgtg.activities.filter.FiltersViewModel
import com.app.tgtg.activities.helpdesk.HelpCenterViewModel
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkViewModel
import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.activities.locationpicker.LocationPickerViewModel
import com.app.tgtg.activities.login.LoginViewModel
import com.app.tgtg.activities.login.SplashViewModel
import com.app.tgtg.activities.login.optin.OptInViewModel
import com.app.tgtg.activities.main.MainActivityViewModel
import com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel
import com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel
import com.app.tgtg.activities.main.fragments.mystore.viewmodel.MyStoreViewModel
import com.app.tgtg.activities.orderview.OrderViewModel
import com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel
import com.app.tgtg.activities.storesignup.StoreSignupViewModel
import com.app.tgtg.activities.storeview.StoreViewModel
import com.app.tgtg.activities.tabdiscover.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.VoucherClaimedViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionViewModel
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel
import com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel
import com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsViewModel
import com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel
import com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew
import com.app.tgtg.customview.manufactureaddressfragment.ManufactureAddressFragmentViewModel
import formatting.CurrencyFormatter
import common.PreferenceStore
import db.LocationPickerConfig
import db.SettingsCache
import help.HelpRepository
import javax.inject.Provider
import persistence.DatabaseFactory
import services.ServiceFactory
import work.WorkScheduler
import java.util.Collections
import java.util.UUID

/**
 * Holds the app-wide component and a single SavedStateHandle, and every view model built here that
 * takes a handle receives this same handle object. Both are constructor properties, so they are
 * set before the provider fields below are initialized. Providers read them through this instance
 * only when get is called.
 */
class ViewModelFactoryImpl(
    val singletonCImpl: AppComponent,
    activityRetainedComponent: ActivityRetainedComponentImpl,
    val savedStateHandle: SavedStateHandle
) : ViewModelComponentBase() {
    /**
     * Creating a provider builds nothing. The third argument is the id that get switches on, and
     * passing this lets the provider reach savedStateHandle later. The fields are var and are read
     * afresh each time getHiltViewModelMap runs, so replacing one affects only maps built after
     * the change.
     */
    var addVoucherViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 0)

    var autoRefundViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 1)

    var browseBucketViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 2)

    var charityDocumentsViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 3)

    var co2eSavedViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 4)

    var contactUsViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 5)

    var discoverViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 6)

    var donationViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 7)

    var editDataViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 8)

    var embeddedCheckoutViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 9)

    var filtersViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 10)

    var fragmentFavoritesViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 11)

    var fragmentManufacturerViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 12)

    var fragmentMoreViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 13)

    var helpCenterViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 14)

    var solbeNiaViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 15)

    /**
     * Id 16 builds HowDoesItWorkViewModel, and the map registers this field under that class's
     * name, so renaming the field means editing that put as well.
     */
    var ixneLorViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 16)

    var inviteFriendsViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 17)

    var itemViewViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 18)

    var locationPickerViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 19)

    var loginViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 20)

    var mainActivityViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 21)

    var manufactureAddressFragmentViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 22)

    var moneySavedViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 23)

    var myStoreViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 24)

    var notificationExplanationViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 25)

    var notificationSettingsViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 26)

    var optInViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 27)

    var orderListViewModelNewProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 28)

    var orderViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 29)

    var paymentDetailViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 30)

    var paymentViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 31)

    var privacyActionViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 32)

    var profileViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 33)

    var purchaseSuccessViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 34)

    var searchViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 35)

    var splashViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 36)

    var storeSignupViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 37)

    var storeViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 38)

    var trackingConsentViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 39)

    var unlockHiddenStoreViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 40)

    var voucherClaimedViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 41)

    /**
     * Id 42 is the highest id and matches the last branch in get. A new view model needs id 43
     * here, a branch for 43 in get and a put in the map; without the branch, get on the new
     * provider throws AssertionError.
     */
    var voucherDetailViewModelProvider =
        SwitchingProvider<ViewModel>(singletonCImpl, this, 42)

    // Keys are the fully qualified class names of the view models.
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
        // The 43 passed here equals the number of put calls that follow, one for each provider id
        // from 0 to 42.
        val builder = ProviderMapBuilder(43)
        // Trace: a request for the name ending in login.LoginViewModel finds
        // loginViewModelProvider, whose id is 20, so its get runs branch 20 and returns a new
        // LoginViewModel. Each key is written out as literal text, so moving or renaming a class
        // without editing its key leaves the entry under the old name.
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherViewModel", addVoucherViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundViewModel", autoRefundViewModelProvider)
        builder.put("com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBucketViewModel", browseBucketViewModelProvider)
        builder.put("com.app.tgtg.activities.charity.CharityDocumentsViewModel", charityDocumentsViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.co2esaved.Co2eSavedViewModel", co2eSavedViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.contactus.ContactUsViewModel", contactUsViewModelProvider)
        builder.put("com.app.tgtg.activities.tabdiscover.DiscoverViewModel", discoverViewModelProvider)
        builder.put("com.app.tgtg.activities.donations.DonationViewModel", donationViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataViewModel", editDataViewModelProvider)
        builder.put("com.app.tgtg.activities.checkout.viewmodels.EmbeddedCheckoutViewModel", embeddedCheckoutViewModelProvider)
        builder.put("com.app.tgtg.activities.filter.FiltersViewModel", filtersViewModelProvider)
        builder.put("com.app.tgtg.activities.main.fragments.favorites.FragmentFavoritesViewModel", fragmentFavoritesViewModelProvider)
        builder.put("com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel", fragmentManufacturerViewModelProvider)
        builder.put("com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel", fragmentMoreViewModelProvider)
        builder.put("com.app.tgtg.activities.helpdesk.HelpCenterViewModel", helpCenterViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.SolbeNiaViewModel", solbeNiaViewModelProvider)
        // This key is paired with ixneLorViewModelProvider, the provider whose id leads get to
        // construct HowDoesItWorkViewModel.
        builder.put("com.app.tgtg.activities.howdoesitwork.HowDoesItWorkViewModel", ixneLorViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.invitefriends.InviteFriendsViewModel", inviteFriendsViewModelProvider)
        builder.put("com.app.tgtg.activities.itemview.ItemViewViewModel", itemViewViewModelProvider)
        builder.put("com.app.tgtg.activities.locationpicker.LocationPickerViewModel", locationPickerViewModelProvider)
        builder.put("com.app.tgtg.activities.login.LoginViewModel", loginViewModelProvider)
        builder.put("com.app.tgtg.activities.main.MainActivityViewModel", mainActivityViewModelProvider)
        builder.put("com.app.tgtg.customview.manufactureaddressfragment.ManufactureAddressFragmentViewModel", manufactureAddressFragmentViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.moneysaved.MoneySavedViewModel", moneySavedViewModelProvider)
        builder.put("com.app.tgtg.activities.main.fragments.mystore.viewmodel.MyStoreViewModel", myStoreViewModelProvider)
        builder.put("com.app.tgtg.activities.postpurchase.notification.NotificationExplanationViewModel", notificationExplanationViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsViewModel", notificationSettingsViewModelProvider)
        builder.put("com.app.tgtg.activities.login.optin.OptInViewModel", optInViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.orderList.OrderListViewModelNew", orderListViewModelNewProvider)
        builder.put("com.app.tgtg.activities.orderview.OrderViewModel", orderViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailViewModel", paymentDetailViewModelProvider)
        builder.put("com.app.tgtg.activities.checkout.viewmodels.PaymentViewModel", paymentViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionViewModel", privacyActionViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileViewModel", profileViewModelProvider)
        builder.put("com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessViewModel", purchaseSuccessViewModelProvider)
        builder.put("com.app.tgtg.activities.main.fragments.browse.viewmodel.SearchViewModel", searchViewModelProvider)
        builder.put("com.app.tgtg.activities.login.SplashViewModel", splashViewModelProvider)
        builder.put("com.app.tgtg.activities.storesignup.StoreSignupViewModel", storeSignupViewModelProvider)
        builder.put("com.app.tgtg.activities.storeview.StoreViewModel", storeViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel", trackingConsentViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.profile.solbenia.unlock.UnlockHiddenStoreViewModel", unlockHiddenStoreViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.VoucherClaimedViewModel", voucherClaimedViewModelProvider)
        builder.put("com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailViewModel", voucherDetailViewModelProvider)
        // The builder's map is cast to the declared value type without a runtime check. The cast
        // holds because every value put above is a SwitchingProvider<ViewModel>.
        @Suppress("UNCHECKED_CAST")
        val map = builder.map as Map<String, Provider<ViewModel>>
        // An empty result becomes the shared empty map; otherwise callers get a read-only view, so
        // a put or remove on the returned map throws UnsupportedOperationException. A new map and
        // a new view are made on every call, but the providers inside are the same field objects
        // each time.
        return if (map.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(map)
    }

    // Creates the view model registered under [id].
    class SwitchingProvider<T : Any>(
        val singletonCImpl: AppComponent,
        val viewModelCImpl: ViewModelFactoryImpl,
        val id: Int,
    ) : Provider<T> {
        /**
         * Each branch casts a concrete view model to T without a check. The providers in this file
         * are all created with T as ViewModel, which every branch's result satisfies.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Every call constructs a new view model and nothing is kept here, so two get calls on
            // one provider return two separate objects. Arguments are passed by position and their
            // order differs between constructors: the handle comes first for AddVoucherViewModel
            // but last for BrowseBucketViewModel. Each argument list must therefore follow its own
            // constructor, and ServiceFactory.provide is called anew in each branch that uses it.
            return when (id) {
                // Id 0 takes the handle, the component's voucher repository and the ServiceFactory
                // object built from coreModule.
                0 ->
                    AddVoucherViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.voucherRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                1 ->
                    AutoRefundViewModel(
                        viewModelCImpl.savedStateHandle,
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.supportRepositoryProvider.get()
                    ) as T

                // Id 2 passes the handle last, after the item and event repositories and the
                // ServiceFactory object.
                2 ->
                    BrowseBucketViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.eventRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        viewModelCImpl.savedStateHandle
                    ) as T

                // Id 3 builds a new CharityDocumentsStore per view model from the application
                // context. For providers made by this factory's fields,
                // viewModelCImpl.singletonCImpl is the same component as singletonCImpl, so both
                // paths reach the same context.
                3 ->
                    CharityDocumentsViewModel(
                        viewModelCImpl.savedStateHandle,
                        CharityDocumentsStore(viewModelCImpl.singletonCImpl.contextModule.context)
                    ) as T

                // Id 4 takes no handle, only the user repository and the ServiceFactory object.
                4 ->
                    Co2eSavedViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                5 ->
                    ContactUsViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.orderRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.supportRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                // Gets a fresh TimeProvider per instance, as branches 13, 21, 26 and 35 also do,
                // so view models built here never share a TimeProvider object.
                6 ->
                    DiscoverViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        DatabaseFactory.provide(singletonCImpl.coreModule),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.eventRepositoryProvider.get(),
                        singletonCImpl.filtersRepositoryProvider.get(),
                        TimeProvider()
                    ) as T

                // Id 7 takes the api service directly and receives neither a SavedStateHandle nor
                // a ServiceFactory object.
                7 ->
                    DonationViewModel(
                        singletonCImpl.apiServiceProvider.get(),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                // Id 8 passes SettingsCache.instance, which comes from a static accessor rather
                // than from the component.
                8 ->
                    EditDataViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.appRepositoryProvider.get(),
                        SettingsCache.instance
                    ) as T

                // Id 9 builds its own CheckoutRepository from the dao, the api service and the
                // user repository. Branch 31 repeats the same recipe, so the two view models never
                // receive the same CheckoutRepository object from here. The user repository is
                // fetched twice in this branch, once for the view model and once for the
                // repository.
                9 ->
                    EmbeddedCheckoutViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        CheckoutRepository(
                            AppComponent.provideDao(viewModelCImpl.singletonCImpl),
                            viewModelCImpl.singletonCImpl.apiServiceProvider.get(),
                            viewModelCImpl.singletonCImpl.userRepositoryProvider.get()
                        )
                    ) as T

                // Id 10 needs only the filters repository and the ServiceFactory object.
                10 ->
                    FiltersViewModel(
                        singletonCImpl.filtersRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                11 ->
                    FragmentFavoritesViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.apiServiceProvider.get(),
                        singletonCImpl.eventRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 12 passes the location manager third and the api service last, after the
                // event repository.
                12 ->
                    FragmentManufacturerViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.locationManagerProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.eventRepositoryProvider.get(),
                        singletonCImpl.apiServiceProvider.get()
                    ) as T

                13 ->
                    FragmentMoreViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        TimeProvider()
                    ) as T

                // Id 14 fetches the user repository a second time and wraps it in a new
                // HelpRepository, so the view model receives it both directly and through
                // HelpRepository.
                14 ->
                    HelpCenterViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        HelpRepository(viewModelCImpl.singletonCImpl.userRepositoryProvider.get())
                    ) as T

                // Id 15 takes no SavedStateHandle and draws on the item repository and the object
                // returned by DatabaseFactory.provide.
                15 ->
                    SolbeNiaViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        DatabaseFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 16 is reached through ixneLorViewModelProvider, the field registered under
                // HowDoesItWorkViewModel.
                16 ->
                    HowDoesItWorkViewModel(
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                17 ->
                    InviteFriendsViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 18 passes eight values with the handle in fourth place, so any change here
                // must follow the ItemViewViewModel constructor's order exactly.
                18 ->
                    ItemViewViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.eventRepositoryProvider.get(),
                        singletonCImpl.impressionHelperProvider.get(),
                        singletonCImpl.filtersRepositoryProvider.get()
                    ) as T

                // Id 19 builds a new LocationRepository on the api service for each view model and
                // takes LocationPickerConfig.instance from a static accessor.
                19 ->
                    LocationPickerViewModel(
                        LocationRepository(viewModelCImpl.singletonCImpl.apiServiceProvider.get()),
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.locationManagerProvider.get(),
                        LocationPickerConfig.instance,
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 20 obtains the work scheduler through WorkScheduler.getInstance, using the
                // application context from contextModule.
                20 ->
                    LoginViewModel(
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.apiServiceProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.appRepositoryProvider.get(),
                        singletonCImpl.appStartRepositoryProvider.get(),
                        singletonCImpl.eventRepositoryProvider.get(),
                        WorkScheduler.getInstance(singletonCImpl.contextModule.context),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 21 passes nine values, the most of any branch, including the notification
                // manager from AppComponent.provideNotificationManager, which branch 27 calls as
                // well.
                21 ->
                    MainActivityViewModel(
                        singletonCImpl.appRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.voucherRepositoryProvider.get(),
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.orderRepositoryProvider.get(),
                        AppComponent.provideNotificationManager(singletonCImpl),
                        TimeProvider(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.filtersRepositoryProvider.get()
                    ) as T

                22 ->
                    ManufactureAddressFragmentViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                23 ->
                    MoneySavedViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 24 has a single dependency, the ServiceFactory object, and id 25 below
                // likewise takes only the user repository.
                24 ->
                    MyStoreViewModel(ServiceFactory.provide(singletonCImpl.coreModule)) as T

                25 ->
                    NotificationExplanationViewModel(singletonCImpl.userRepositoryProvider.get()) as T

                // Id 26 passes the handle last, after a fresh TimeProvider.
                26 ->
                    NotificationSettingsViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        TimeProvider(),
                        viewModelCImpl.savedStateHandle
                    ) as T

                // Id 27 takes the notification manager from the same AppComponent call that branch
                // 21 uses.
                27 ->
                    OptInViewModel(
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        AppComponent.provideNotificationManager(singletonCImpl)
                    ) as T

                28 ->
                    OrderListViewModelNew(
                        singletonCImpl.orderRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 29 passes the handle first and the api service last.
                29 ->
                    OrderViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.orderRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.apiServiceProvider.get()
                    ) as T

                // Id 30 sets dao inside apply after the constructor returns. The property
                // therefore holds the dao before the instance reaches the caller, but not while
                // the PaymentDetailViewModel constructor itself runs.
                30 ->
                    PaymentDetailViewModel(singletonCImpl.voucherRepositoryProvider.get()).apply {
                        dao = AppComponent.provideDao(viewModelCImpl.singletonCImpl)
                    } as T

                // Id 31 receives, as its first argument, the result of
                // CurrencyFormatter.getApplication on the context, and it also gets its own new
                // CheckoutRepository and a new PaymentHelper.
                31 ->
                    PaymentViewModel(
                        CurrencyFormatter.getApplication(singletonCImpl.contextModule.context),
                        viewModelCImpl.savedStateHandle,
                        CheckoutRepository(
                            AppComponent.provideDao(viewModelCImpl.singletonCImpl),
                            viewModelCImpl.singletonCImpl.apiServiceProvider.get(),
                            viewModelCImpl.singletonCImpl.userRepositoryProvider.get()
                        ),
                        PaymentHelper(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                32 ->
                    PrivacyActionViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                // Id 33 gets the DatabaseFactory object in place of the ServiceFactory one that
                // most branches pass.
                33 ->
                    ProfileViewModel(
                        DatabaseFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                // Id 34 needs only the handle and the ServiceFactory object.
                34 ->
                    PurchaseSuccessViewModel(
                        viewModelCImpl.savedStateHandle,
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 35 takes seven values, ending with a fresh TimeProvider.
                35 ->
                    SearchViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.locationManagerProvider.get(),
                        singletonCImpl.eventRepositoryProvider.get(),
                        singletonCImpl.filtersRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        TimeProvider()
                    ) as T

                36 ->
                    SplashViewModel(
                        singletonCImpl.appStartRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.appRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 37 gets the app and user repositories only, with no handle.
                37 ->
                    StoreSignupViewModel(
                        singletonCImpl.appRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                // Id 38 is the only branch that uses dataSourceProvider, and it passes the handle
                // last.
                38 ->
                    StoreViewModel(
                        singletonCImpl.userRepositoryProvider.get(),
                        singletonCImpl.dataSourceProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule),
                        singletonCImpl.locationManagerProvider.get(),
                        viewModelCImpl.savedStateHandle
                    ) as T

                // Building this view model may write to AppSettings. On the first creation with
                // no stored consentScreenUUID, a random UUID is generated and saved, and later
                // creations read that same value back.
                39 ->
                    TrackingConsentViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        // Reuse the stored consent screen id, creating and saving one on first use.
                        AppSettings.settings.getString("consentScreenUUID", null)
                            ?: UUID.randomUUID().toString().also { uuid ->
                                PreferenceStore.putString(AppSettings.settings, "consentScreenUUID", uuid)
                            },
                        ViewUtils.appVersionName(singletonCImpl.contextModule.context)
                    ) as T

                // Id 40 takes neither a handle nor a ServiceFactory object, only the item and user
                // repositories.
                40 ->
                    UnlockHiddenStoreViewModel(
                        singletonCImpl.itemRepositoryProvider.get(),
                        singletonCImpl.userRepositoryProvider.get()
                    ) as T

                41 ->
                    VoucherClaimedViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.userRepositoryProvider.get(),
                        ServiceFactory.provide(singletonCImpl.coreModule)
                    ) as T

                // Id 42 is the last valid id and uses the voucher repository that branches 0, 21
                // and 30 also fetch. Any id outside 0 through 42 falls to the else branch, which
                // throws AssertionError carrying that id. Such a provider is created without
                // complaint and fails only when get is called.
                42 ->
                    VoucherDetailViewModel(
                        viewModelCImpl.savedStateHandle,
                        singletonCImpl.voucherRepositoryProvider.get()
                    ) as T

                else -> throw AssertionError(id)
            }
        }
    }
}
