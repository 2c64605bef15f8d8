package modules

/**
 * The app component's module of app-wide services: the event tracking (TrackingModule,
 * ServiceFactory) and the locale settings (LocaleModule) are provided from it.
 */
class CoreModule
