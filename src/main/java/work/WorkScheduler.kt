package work

import android.content.Context

/** The app's scheduler of background work (WorkManager's), for the screens that start work. */
class WorkScheduler private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkScheduler = WorkScheduler(context.applicationContext)
    }
}
