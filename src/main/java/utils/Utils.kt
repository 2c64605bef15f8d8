package utils

import android.content.Context
import android.net.ConnectivityManager

/** Small checks the launch routing makes: empty text and whether the device is online. */
object Utils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** True when the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        @Suppress("DEPRECATION")
        return connectivity.activeNetworkInfo?.isConnected == true
    }
}
