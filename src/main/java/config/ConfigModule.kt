package config

/** The app component's module for the app's configuration; its bindings need no state. */
class ConfigModule
