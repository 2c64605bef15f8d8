package app.util

/** The app's clock; the app component holds one. */
class ClockProvider
