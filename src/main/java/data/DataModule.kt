package data

/** The app component's module for the API client and the local stores; its bindings need no state. */
class DataModule
