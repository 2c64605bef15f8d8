/*
 * Holds a shared empty kotlinx serialization module as the default.
 */
package app.animation

import kotlinx.serialization.modules.EmptySerializersModule

object AnimationDefaults {
    val defaults = EmptySerializersModule()
}
