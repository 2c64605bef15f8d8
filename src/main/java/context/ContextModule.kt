package context

import android.content.Context

/** The app component's module that hands out the application's context. */
class ContextModule(@JvmField val context: Context)
