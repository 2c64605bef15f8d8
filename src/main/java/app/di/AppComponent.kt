/*
 * Wires the application's object graph: each binding is a SwitchingProvider holding this component
 * and a numeric id, and its get builds the object for that id, pulling dependencies from the
 * component's other provider fields. Most ids are wrapped in DoubleCheck, so the first get builds
 * the instance and every later get returns it. Ids 0 and 12 are wrapped in SingleCheck, and id 20
 * is unwrapped, so each get of id 20 yields a new ImpressionHelper. Nothing is built in init;
 * objects appear when injectMainApplication or a child component first asks for them. The
 * companion functions supply the DAO and notification-manager lookups that several ids share.
 */
package app.di

import android.content.Context
import androidx.compose.ui.platform.PlatformModule
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleModule
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import api.ApiService
import api.AuthService
import app.analytics.EventTrackingManager
import app.repository.AppRepository
import app.repository.AppStartRepository
import app.repository.ConfigRepository
import app.repository.EventRepository
import app.repository.ItemRepository
import app.repository.ManufacturerRepository
import app.repository.SupportRepository
import app.repository.UserRepository
import app.repository.VoucherRepository
import app.util.ClockProvider
import app.util.IdGenerator
import app.util.ImpressionHelper
import app.repository.StoreRepository
import config.ConfigModule
import context.ContextModule
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import dagger.internal.Preconditions
import dagger.internal.SingleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import modules.CoreModule
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.MainApplication
import db.LocalDatabase
import db.OrderDao
import com.app.tgtg.services.user.AuthPolling
import com.app.tgtg.tasks.RedeemWorker
import db.FiltersRepository
import db.LocaleSettings
import db.LocationManager
import db.SettingsCache
import db.UserDao
import java.util.Collections
import locale.LocaleModule
import data.DataModule
import app.orders.OrderRepository
import storage.CorruptionFallback
import storage.PreferencesFileProducer
import tracking.TrackingModule

/**
 * Root component holding the module instances and one provider per application-wide binding; the
 * builder methods pass this instance to the retained and service component builders.
 */
class AppComponent(
    contextModule: ContextModule,
    lifecycleModule: LifecycleModule,
    coreModule: CoreModule,
    platformModule: PlatformModule,
    configModule: ConfigModule,
    dataModule: DataModule
) : ServiceComponentBase() {
    /**
     * Modules are kept as fields so SwitchingProvider branches and the companion functions can
     * read them; contextModule.context is null-checked at each place it is read.
     */
    @JvmField
    val dataModule: DataModule = dataModule

    @JvmField
    val contextModule: ContextModule = contextModule

    @JvmField
    val lifecycleModule: LifecycleModule = lifecycleModule

    @JvmField
    val coreModule: CoreModule = coreModule

    @JvmField
    val configModule: ConfigModule = configModule

    @JvmField
    val platformModule: PlatformModule = platformModule

    /**
     * Each provider field is assigned once in init, and branches of SwitchingProvider.get call get
     * on these fields, so none may be read before init has finished.
     */
    @JvmField
    var apiServiceProvider: Provider<ApiService>

    @JvmField
    var supportRepositoryProvider: Provider<SupportRepository>

    @JvmField
    var scopeProvider: Provider<CoroutineScope>

    @JvmField
    var locationManagerProvider: Provider<LocationManager>

    @JvmField
    var databaseProvider: Provider<LocalDatabase>

    @JvmField
    var userRepositoryProvider: Provider<UserRepository>

    @JvmField
    var orderRepositoryProvider: Provider<OrderRepository>

    @JvmField
    var voucherRepositoryProvider: Provider<VoucherRepository>

    @JvmField
    var appStartRepositoryProvider: Provider<AppStartRepository>

    @JvmField
    var dataStoreProvider: Provider<DataStore<Preferences>>

    @JvmField
    var eventRepositoryProvider: Provider<EventRepository>

    @JvmField
    var authPollingWorkerProvider: Provider<Any>

    @JvmField
    var redeemWorkerProvider: Provider<Any>

    @JvmField
    var clockProvider: Provider<ClockProvider>

    @JvmField
    var manufacturerRepositoryProvider: Provider<ManufacturerRepository>

    @JvmField
    var itemRepositoryProvider: Provider<ItemRepository>

    @JvmField
    var filtersRepositoryProvider: Provider<FiltersRepository>

    @JvmField
    var appRepositoryProvider: Provider<AppRepository>

    @JvmField
    var configRepositoryProvider: Provider<ConfigRepository>

    /**
     * Only wrappers are created here, and each object is built on its first get, so every field
     * only has to be assigned before the first get anywhere.
     */
    init {
        // DoubleCheck synchronises the first build and caches its result, so every id wrapped this
        // way yields one instance per component.
        apiServiceProvider = DoubleCheck.provider(SwitchingProvider(this, 2))
        supportRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 1))
        scopeProvider = DoubleCheck.provider(SwitchingProvider(this, 4))
        locationManagerProvider = DoubleCheck.provider(SwitchingProvider(this, 5))
        databaseProvider = DoubleCheck.provider(SwitchingProvider(this, 6))
        userRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 3))
        orderRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 8))
        voucherRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 9))
        appStartRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 7))
        dataStoreProvider = DoubleCheck.provider(SwitchingProvider(this, 11))
        eventRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 10))
        val authPollingFactory: Provider<Any> = SwitchingProvider(this, 0)
        // Worker factories are cached once unless the provider already caches
        authPollingWorkerProvider = SingleCheck.provider(authPollingFactory)
        // Same caching as the AuthPolling factory: the factory object is reused, while each create
        // call still builds a new worker.
        val redeemFactory: Provider<Any> = SwitchingProvider(this, 12)
        redeemWorkerProvider = SingleCheck.provider(redeemFactory)
        clockProvider = DoubleCheck.provider(SwitchingProvider(this, 13))
        manufacturerRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 14))
        itemRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 15))
        filtersRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 16))
        appRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 17))
        configRepositoryProvider = DoubleCheck.provider(SwitchingProvider(this, 18))
    }

    // The two bindings only the view-model component and the injectors use: the store repository
    // (id 19) and, unscoped, the impression helper (id 20).
    @JvmField
    val dataSourceProvider: Provider<StoreRepository> = DoubleCheck.provider(SwitchingProvider(this, 19))

    /**
     * Not wrapped in any caching provider, so each get builds a new ImpressionHelper.
     */
    @JvmField
    val impressionHelperProvider: Provider<ImpressionHelper> = SwitchingProvider(this, 20)

    /**
     * Returns a new builder on every call, each bound to this component.
     */
    override fun retainedComponentBuilder(): RetainedComponentBuilder {
        return RetainedComponentBuilder(this)
    }

    /**
     * Sets three fields on the application. The worker map is keyed by the workers' fully
     * qualified class names, and the casts from Provider<Any> are unchecked; they hold because ids
     * 0 and 12 return WorkerAssistedFactory objects. On first use,
     * appStartRepositoryProvider.get() builds the scope, API service, location manager, database,
     * and the user, order and voucher repositories. eventRepositoryProvider.get() then adds the
     * preferences store.
     */
    @Suppress("UNCHECKED_CAST")
    override fun injectMainApplication(application: MainApplication) {
        val builder = MapBuilder.newMapBuilder<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>(2)
        builder.put("com.app.tgtg.services.user.AuthPolling", authPollingWorkerProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        builder.put("com.app.tgtg.tasks.RedeemWorker", redeemWorkerProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        val workers = builder.build()
        // Both entries put above make the map non-empty, so workers is wrapped read-only before it
        // reaches the factory.
        val map = if (workers.isEmpty()) Collections.emptyMap() else Collections.unmodifiableMap(workers)
        application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(map)
        // Calls LocaleModule directly rather than through a provider field; ids 3 and 10 make the
        // same call.
        application.localeSettings = LocaleModule.provideLocaleSettings(coreModule)
        val context = contextModule.context
        // checkNotNullFromProvides throws if the context is null, so a missing context fails here
        // rather than inside AppLifecycleListener.
        Preconditions.checkNotNullFromProvides(context)
        val appStartRepository = appStartRepositoryProvider.get()
        val eventRepository = eventRepositoryProvider.get()
        application.lifecycleListener = AppLifecycleListener(context, appStartRepository, eventRepository)
    }

    /**
     * Supplies no values: the returned set is always empty.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return Collections.emptySet()
    }

    /**
     * Like retainedComponentBuilder, returns a fresh builder tied to this component on each call.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ServiceComponentBuilder(this)
    }

    companion object {
        @JvmStatic
        fun userDao(component: AppComponent): UserDao {
            val database = component.databaseProvider.get()
            val userDao = database.userDao()
            Preconditions.checkNotNullFromProvides(userDao)
            return userDao
        }

        /** The order store, for the checkout repositories and the payment details screen. */
        @JvmStatic
        fun provideDao(component: AppComponent): OrderDao {
            val database = component.databaseProvider.get()
            val orderDao = database.orderDao()
            Preconditions.checkNotNullFromProvides(orderDao)
            return orderDao
        }

        @JvmStatic
        fun provideNotificationManager(component: AppComponent): NotificationManagerCompat {
            val context = component.contextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val compat: NotificationManagerCompat = NotificationManagerCompat.from(context)
            return compat
        }
    }

    /**
     * One class serves all bindings: id selects the when branch in get, and component gives that
     * branch access to the other providers and modules. Ids run from 0 to 20, and any other id
     * throws AssertionError carrying the id.
     */
    class SwitchingProvider<T>(@JvmField val component: AppComponent, @JvmField val id: Int) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (id) {
                // Returns a factory, not a worker. Each call to create builds a new AuthPolling and
                // resolves its four repositories at that moment.
                0 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        val owner = this@SwitchingProvider.component
                        return AuthPolling(
                            context,
                            parameters,
                            owner.supportRepositoryProvider.get(),
                            owner.userRepositoryProvider.get(),
                            owner.appStartRepositoryProvider.get(),
                            owner.eventRepositoryProvider.get()
                        )
                    }
                } as T
                1 -> {
                    val apiService = component.apiServiceProvider.get()
                    SupportRepository(apiService) as T
                }
                2 -> {
                    // Creates the AuthService singleton only when none exists, then hands out its
                    // apiService. Because id 2 is DoubleCheck-wrapped, this branch normally runs
                    // once per component.
                    if (AuthService.instance == null) {
                        AuthService.instance = AuthService()
                    }
                    val authService = AuthService.instance!!
                    val apiService = authService.apiService
                    Preconditions.checkNotNullFromProvides(apiService)
                    apiService as T
                }
                3 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val scope = component.scopeProvider.get()
                    val apiService = component.apiServiceProvider.get()
                    val locationManager = component.locationManagerProvider.get()
                    val coreModule = component.coreModule
                    // Locale settings and tracking are built from coreModule on each resolution
                    // rather than taken from a provider field.
                    val localeSettings: LocaleSettings = LocaleModule.provideLocaleSettings(coreModule)
                    // SettingsCache.instance is read directly, and a null instance makes
                    // checkNotNullFromProvides throw, failing the whole UserRepository build.
                    val settingsCache = SettingsCache.instance
                    Preconditions.checkNotNullFromProvides(settingsCache)
                    val tracking: EventTrackingManager = TrackingModule.provideTracking(coreModule)
                    val database = component.databaseProvider.get()
                    val eventDao = database.eventDao()
                    Preconditions.checkNotNullFromProvides(eventDao)
                    // A second get on the DoubleCheck-wrapped database returns the same instance
                    // as the first, so both DAOs come from one database.
                    val database1 = component.databaseProvider.get()
                    val orderDao = database1.orderDao()
                    Preconditions.checkNotNullFromProvides(orderDao)
                    val userDao = AppComponent.userDao(component)
                    val notificationManager = AppComponent.provideNotificationManager(component)
                    UserRepository(context, scope, apiService, locationManager, localeSettings, settingsCache, tracking, eventDao, orderDao, userDao, notificationManager) as T
                }
                4 -> {
                    // SupervisorJob keeps one failing child coroutine from cancelling its siblings
                    // or the scope. The scope runs on Dispatchers.Default and is shared by every
                    // binding that reads scopeProvider.
                    val job = SupervisorJob()
                    CoroutineScope(Dispatchers.Default.plus(job)) as T
                }
                5 -> {
                    LocationManager.Companion
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    LocationManager(context) as T
                }
                6 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    // LocalDatabase.build runs once per component because id 6 is
                    // DoubleCheck-wrapped. Ids 3, 8 and 10 and the companion DAO functions all
                    // read this one database.
                    LocalDatabase.build(context) as T
                }
                // Depends on ids 3, 8 and 9, and both 8 and 9 depend on 3. The first get here
                // therefore builds UserRepository once and passes that same instance to all three.
                7 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val scope = component.scopeProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    val orderRepository = component.orderRepositoryProvider.get()
                    val voucherRepository = component.voucherRepositoryProvider.get()
                    AppStartRepository(context, scope, userRepository, orderRepository, voucherRepository) as T
                }
                8 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val database = component.databaseProvider.get()
                    val orderDao = database.orderDao()
                    Preconditions.checkNotNullFromProvides(orderDao)
                    val apiService = component.apiServiceProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    // Tracking comes straight from TrackingModule, as in id 3, rather than from a
                    // cached provider.
                    val tracking = TrackingModule.provideTracking(component.coreModule)
                    OrderRepository(context, orderDao, apiService, userRepository, tracking) as T
                }
                9 -> {
                    val apiService = component.apiServiceProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    VoucherRepository(apiService, userRepository) as T
                }
                10 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val scope = component.scopeProvider.get()
                    val apiService = component.apiServiceProvider.get()
                    val localeSettings = LocaleModule.provideLocaleSettings(component.coreModule)
                    val database = component.databaseProvider.get()
                    val eventDao = database.eventDao()
                    Preconditions.checkNotNullFromProvides(eventDao)
                    // Reads id 11, so the preferences store is first built when EventRepository is
                    // first built.
                    val dataStore = component.dataStoreProvider.get()
                    EventRepository(context, scope, apiService, localeSettings, eventDao, dataStore) as T
                }
                // Builds the preferences store. Its scope runs on Dispatchers.IO with its own job,
                // not from scopeProvider, so its lifetime is separate from the shared scope.
                11 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    // If reading the store's file raises a corruption error,
                    // ReplaceFileCorruptionHandler replaces the file's contents with the
                    // preferences produced by this fallback.
                    val corruptionFallback = CorruptionFallback.INSTANCE
                    val corruptionHandler = ReplaceFileCorruptionHandler(corruptionFallback)
                    // Only entries under these two keys are migrated; other entries of the old
                    // file stay out of this store.
                    val keys = setOf("heartbeat", "session")
                    // The two entries move from the settings store's file into this store.
                    val migration = SharedPreferencesMigration(context, "app_settings", keys)
                    val migrations = listOf(migration)
                    val scope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
                    val fileProducer = PreferencesFileProducer(context)
                    // DataStore allows only one active instance per file, and the DoubleCheck
                    // wrapper on id 11 keeps it to one per component.
                    PreferenceDataStoreFactory.create(corruptionHandler, migrations, scope, fileProducer) as T
                }
                12 -> object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        // The factory object is cached by SingleCheck, but orderRepositoryProvider
                        // is read inside create. Every RedeemWorker therefore receives the one
                        // cached OrderRepository at the moment the worker is created.
                        return RedeemWorker(context, parameters, this@SwitchingProvider.component.orderRepositoryProvider.get())
                    }
                } as T
                13 -> ClockProvider() as T
                14 -> {
                    val apiService = component.apiServiceProvider.get()
                    ManufacturerRepository(apiService) as T
                }
                15 -> {
                    val apiService = component.apiServiceProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    val locationManager = component.locationManagerProvider.get()
                    // A new IdGenerator is made here, but id 15 is DoubleCheck-wrapped, so there
                    // is only one ItemRepository, and one IdGenerator, per component.
                    val idGenerator = IdGenerator()
                    ItemRepository(apiService, userRepository, locationManager, idGenerator) as T
                }
                16 -> FiltersRepository() as T
                17 -> {
                    val context = component.contextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val apiService = component.apiServiceProvider.get()
                    // Same direct SettingsCache read as id 3, with the same null check.
                    val settingsCache = SettingsCache.instance
                    Preconditions.checkNotNullFromProvides(settingsCache)
                    AppRepository(context, apiService, settingsCache) as T
                }
                18 -> {
                    val apiService = component.apiServiceProvider.get()
                    ConfigRepository(apiService) as T
                }
                19 -> {
                    val apiService = component.apiServiceProvider.get()
                    StoreRepository(apiService) as T
                }
                20 -> ImpressionHelper() as T
                else -> throw AssertionError(id)
            }
        }
    }
}
