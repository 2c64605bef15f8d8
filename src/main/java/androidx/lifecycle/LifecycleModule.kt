package androidx.lifecycle

/** The app component's module for lifecycle-bound bindings; they need no state. */
class LifecycleModule
