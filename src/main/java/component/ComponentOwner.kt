package component

import dagger.hilt.internal.GeneratedComponentManager

/**
 * An object that holds a component (the application holds the app component); Hilt's managers
 * reach the component through [generatedComponent].
 */
interface ComponentOwner : GeneratedComponentManager<Any>
