package inject

/** Gives an instance of T on each get; the view-model map holds one per view model. */
typealias Provider<T> = javax.inject.Provider<T>
