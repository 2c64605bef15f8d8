package app.di

import android.content.Context
import androidx.compose.ui.platform.i2
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.t0_2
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
import com.app.tgtg.AppLifecycleListener
import com.app.tgtg.MainApplication
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.services.user.AuthPolling
import com.app.tgtg.tasks.RedeemWorker
import db.FiltersRepository
import db.LocaleSettings
import db.SessionStore
import db.SettingsCache
import db.UserDao
import java.util.Collections
import locale.LocaleModule
import network.ApiModule
import orders.OrderRepository
import storage.CorruptionFallback
import storage.PreferencesFileProducer
import tracking.TrackingModule

/**
 * Holds one provider per binding, each a SwitchingProvider whose numeric id picks the branch in
 * SwitchingProvider.get, so an id used here must match a branch there.
 */
class AppComponent(
    contextModule: jl.a_2,
    lifecycleModule: t0_2,
    serviceModule: wm.f0_2,
    platformModule: i2,
    databaseModule: a1.g,
    apiModule: ApiModule
) : ServiceComponentBase() {
    @JvmField
    val self: AppComponent = this

    @JvmField
    val apiModule: ApiModule = apiModule

    @JvmField
    val contextModule: jl.a_2 = contextModule

    @JvmField
    val lifecycleModule: t0_2 = lifecycleModule

    @JvmField
    val serviceModule: wm.f0_2 = serviceModule

    @JvmField
    val databaseModule: a1.g = databaseModule

    @JvmField
    val platformModule: i2 = platformModule

    @JvmField
    var apiServiceProvider: zl.a_2<ApiService>

    @JvmField
    var supportRepositoryProvider: zl.a_2<SupportRepository>

    @JvmField
    var scopeProvider: zl.a_2<wm.d0_2>

    @JvmField
    var sessionStoreProvider: zl.a_2<SessionStore>

    @JvmField
    var databaseProvider: zl.a_2<LocalDatabase>

    @JvmField
    var userRepositoryProvider: zl.a_2<UserRepository>

    @JvmField
    var orderRepositoryProvider: zl.a_2<OrderRepository>

    @JvmField
    var voucherRepositoryProvider: zl.a_2<VoucherRepository>

    @JvmField
    var appStartRepositoryProvider: zl.a_2<AppStartRepository>

    @JvmField
    var dataStoreProvider: zl.a_2<q3.h_2<u3.d_2>>

    @JvmField
    var eventRepositoryProvider: zl.a_2<EventRepository>

    @JvmField
    var authPollingWorkerProvider: zl.a_2<Any>

    @JvmField
    var redeemWorkerProvider: zl.a_2<Any>

    @JvmField
    var clockProvider: zl.a_2<ClockProvider>

    @JvmField
    var manufacturerRepositoryProvider: zl.a_2<ManufacturerRepository>

    @JvmField
    var itemRepositoryProvider: zl.a_2<ItemRepository>

    @JvmField
    var filtersRepositoryProvider: zl.a_2<FiltersRepository>

    @JvmField
    var appRepositoryProvider: zl.a_2<AppRepository>

    @JvmField
    var configRepositoryProvider: zl.a_2<ConfigRepository>

    /**
     * Nothing is resolved while these fields are assigned, because each get reads the component's
     * fields only when it runs. Assignment order therefore matters only if a get were called
     * before all fields are set.
     */
    init {
        apiServiceProvider = ml.a_2.a(SwitchingProvider(this, 2))
        supportRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 1))
        scopeProvider = ml.a_2.a(SwitchingProvider(this, 4))
        sessionStoreProvider = ml.a_2.a(SwitchingProvider(this, 5))
        databaseProvider = ml.a_2.a(SwitchingProvider(this, 6))
        userRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 3))
        orderRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 8))
        voucherRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 9))
        appStartRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 7))
        dataStoreProvider = ml.a_2.a(SwitchingProvider(this, 11))
        eventRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 10))
        // Id 0 and id 12 are worker factories and are wrapped differently from the other bindings.
        val authPollingFactory: zl.a_2<Any> = SwitchingProvider(this, 0)
        ml.b_2.c
        // Worker factories are cached once unless the provider already caches
        authPollingWorkerProvider = if (authPollingFactory !is ml.b_2<*> && authPollingFactory !is ml.a_2<*>) ml.b_2(authPollingFactory) else authPollingFactory
        val redeemFactory: zl.a_2<Any> = SwitchingProvider(this, 12)
        redeemWorkerProvider = if (redeemFactory !is ml.b_2<*> && redeemFactory !is ml.a_2<*>) ml.b_2(redeemFactory) else redeemFactory
        clockProvider = ml.a_2.a(SwitchingProvider(this, 13))
        manufacturerRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 14))
        itemRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 15))
        filtersRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 16))
        appRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 17))
        configRepositoryProvider = ml.a_2.a(SwitchingProvider(this, 18))
    }

    override fun getRetainedComponentBuilder(): RetainedComponentBuilder {
        return RetainedComponentBuilder(self)
    }

    /**
     * Installs the worker factory and lifecycle listener onto the application; resolving the two
     * repositories here also builds everything they depend on.
     */
    @Suppress("UNCHECKED_CAST")
    override fun inject(application: MainApplication) {
        val builder = qe.b_2(2)
        // Keys are the workers' fully qualified class names written as strings, not taken from the
        // classes, so renaming or moving either class needs the matching string changed here.
        builder.e("com.app.tgtg.services.user.AuthPolling", authPollingWorkerProvider)
        builder.e("com.app.tgtg.tasks.RedeemWorker", redeemWorkerProvider)
        val workers = builder.b as Map<Any?, Any?>
        // An empty map becomes the shared empty map; otherwise callers get a read-only view over
        // the builder's map, not a copy.
        val map = if (workers.isEmpty()) Collections.emptyMap<Any?, Any?>() else Collections.unmodifiableMap(workers)
        application.workerFactory = d4.a_2(map)
        application.localeSettings = LocaleModule.provideLocaleSettings(serviceModule)
        val context = contextModule.a
        ag.c_2.s(context)
        // AppStartRepository (id 7) pulls in the user, order and voucher repositories on its first
        // build.
        val appStartRepository = appStartRepositoryProvider.get()
        val eventRepository = eventRepositoryProvider.get()
        application.lifecycleListener = AppLifecycleListener(context, appStartRepository, eventRepository)
    }

    /**
     * Always the immutable empty set, never null.
     */
    override fun emptySet(): Set<Boolean> {
        return Collections.emptySet()
    }

    override fun getSubcomponentBuilderBuilder(): ServiceComponentBuilder {
        return ServiceComponentBuilder(self)
    }

    companion object {
        @JvmStatic
        fun userDao(component: AppComponent): UserDao {
            val database = component.databaseProvider.get()
            val userDao = database.userDao()
            ag.c_2.s(userDao)
            return userDao
        }

        @JvmStatic
        fun notificationManager(component: AppComponent): NotificationManagerCompat {
            val context = component.contextModule.a
            ag.c_2.s(context)
            val compat: NotificationManagerCompat = NotificationManagerCompat.from(context)
            return compat
        }
    }

    /**
     * A single provider class for every binding. Each get runs its branch again, so any sharing
     * comes from the wrapper applied in init. An id with no branch throws AssertionError carrying
     * that id.
     */
    class SwitchingProvider<T>(@JvmField val component: AppComponent, @JvmField val id: Int) : zl.a_2<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            val component = component
            val id = id
            return when (id) {
                // Returns a factory, not a worker. Each call to a builds a new AuthPolling and
                // resolves its four repositories at that moment.
                0 -> object : d4.b_2 {
                    override fun a(context: Context, parameters: WorkerParameters): androidx.work.c_2 {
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
                    // Reuses AuthService.instance when set and creates it only when null. Every
                    // ApiService consumer receives the instance held by that AuthService.
                    if (AuthService.instance == null) {
                        AuthService.instance = AuthService()
                    }
                    val authService = AuthService.instance!!
                    val apiService = authService.apiService
                    ag.c_2.s(apiService)
                    apiService as T
                }
                // UserRepository takes none of the other repositories, which is why ids 7, 8, 9
                // and 15 can all depend on it without a cycle. Adding a dependency from here back
                // to any of them would create one.
                3 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val scope = component.scopeProvider.get()
                    val apiService = component.apiServiceProvider.get()
                    val sessionStore = component.sessionStoreProvider.get()
                    val serviceModule = component.serviceModule
                    // Locale settings and tracking are built from serviceModule on each resolution
                    // rather than taken from a provider field.
                    val localeSettings: LocaleSettings = LocaleModule.provideLocaleSettings(serviceModule)
                    val settingsCache = SettingsCache.instance
                    ag.c_2.s(settingsCache)
                    val tracking: EventTrackingManager = TrackingModule.provideTracking(serviceModule)
                    val database = component.databaseProvider.get()
                    val eventDao = database.eventDao()
                    ag.c_2.s(eventDao)
                    val database1 = component.databaseProvider.get()
                    val orderDao = database1.orderDao()
                    ag.c_2.s(orderDao)
                    val userDao = AppComponent.userDao(component)
                    val notificationManager = AppComponent.notificationManager(component)
                    UserRepository(context, scope, apiService, sessionStore, localeSettings, settingsCache, tracking, eventDao, orderDao, userDao, notificationManager) as T
                }
                4 -> {
                    // Each call builds a new scope with a new job.
                    val job = androidx.activity.o_2.m()
                    a1.g.a(wm.p0_2.a.plus(job)) as T
                }
                5 -> {
                    SessionStore.Companion
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    SessionStore(context) as T
                }
                6 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    LocalDatabase.Companion.build(context) as T
                }
                // Needs the user, order and voucher repositories, so building it resolves ids 3, 8
                // and 9 first.
                7 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val scope = component.scopeProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    val orderRepository = component.orderRepositoryProvider.get()
                    val voucherRepository = component.voucherRepositoryProvider.get()
                    AppStartRepository(context, scope, userRepository, orderRepository, voucherRepository) as T
                }
                // Depends on UserRepository, so id 3 is resolved before this constructor runs.
                8 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val database = component.databaseProvider.get()
                    val orderDao = database.orderDao()
                    ag.c_2.s(orderDao)
                    val apiService = component.apiServiceProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    val tracking = TrackingModule.provideTracking(component.serviceModule)
                    OrderRepository(context, orderDao, apiService, userRepository, tracking) as T
                }
                9 -> {
                    val apiService = component.apiServiceProvider.get()
                    val userRepository = component.userRepositoryProvider.get()
                    VoucherRepository(apiService, userRepository) as T
                }
                10 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val scope = component.scopeProvider.get()
                    val apiService = component.apiServiceProvider.get()
                    val localeSettings = LocaleModule.provideLocaleSettings(component.serviceModule)
                    val database = component.databaseProvider.get()
                    val eventDao = database.eventDao()
                    ag.c_2.s(eventDao)
                    val dataStore = component.dataStoreProvider.get()
                    EventRepository(context, scope, apiService, localeSettings, eventDao, dataStore) as T
                }
                // Builds the preferences store. Its scope comes from wm.p0_2.b with its own job,
                // not from scopeProvider, so its lifetime is separate from the shared scope.
                11 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val corruptionFallback = CorruptionFallback.INSTANCE
                    val corruptionHandler = r3.a_2(corruptionFallback)
                    // These two key names are what the migration is built with. Changing them
                    // changes which entries it is given.
                    val keys = bm.p0_2.d(*arrayOf("heartbeat", "session"))
                    val migration: s3.b_2<*>
                    // Identity comparison: only when keys is that exact instance is s3.c_2.a
                    // passed instead of keys.
                    if (keys === t3.f_2.a) {
                        val migrate = t3.e_2(keys, null)
                        val shouldRun = t3.d_2(null)
                        val allKeys = s3.c_2.a
                        migration = s3.b_2(context, allKeys, migrate, shouldRun)
                    } else {
                        val migrate = t3.e_2(keys, null)
                        val shouldRun = t3.d_2(null)
                        migration = s3.b_2(context, keys, migrate, shouldRun)
                    }
                    val migrations = bm.r_2.b(migration)
                    val scope = a1.g.a(wm.p0_2.b.plus(androidx.activity.o_2.m()))
                    val fileProducer = PreferencesFileProducer(context)
                    val serializer = u3.c_2(fileProducer)
                    // The only initializer is the one built from the single migration above.
                    val initializers = bm.r_2.b(q3.d_2(migrations, null))
                    val store = q3.p_2(serializer, initializers, corruptionHandler, scope)
                    u3.b_2(store) as T
                }
                // Like id 0, returns a factory; the order repository is resolved each time a
                // RedeemWorker is created.
                12 -> object : d4.b_2 {
                    override fun a(context: Context, parameters: WorkerParameters): androidx.work.c_2 {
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
                    val sessionStore = component.sessionStoreProvider.get()
                    // Every ItemRepository built here gets its own IdGenerator.
                    val idGenerator = IdGenerator()
                    ItemRepository(apiService, userRepository, sessionStore, idGenerator) as T
                }
                16 -> FiltersRepository() as T
                17 -> {
                    val context = component.contextModule.a
                    ag.c_2.s(context)
                    val apiService = component.apiServiceProvider.get()
                    // SettingsCache.instance is read when the repository is built, so a later
                    // replacement of the instance is not seen by this repository.
                    val settingsCache = SettingsCache.instance
                    ag.c_2.s(settingsCache)
                    AppRepository(context, apiService, settingsCache) as T
                }
                18 -> {
                    val apiService = component.apiServiceProvider.get()
                    ConfigRepository(apiService) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}
