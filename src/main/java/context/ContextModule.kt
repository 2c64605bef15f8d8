package context

import android.content.Context

/** The app component's module that hands out the application's context. */
class ContextModule(@JvmField val context: Context) {

    /** The same context, under the name the app component reads it by. */
    val a: Context get() = context
}
