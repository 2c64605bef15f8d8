package utils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online, as the launch routing checks it. */
object Utils {

    /** True when the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        @Suppress("DEPRECATION")
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}
