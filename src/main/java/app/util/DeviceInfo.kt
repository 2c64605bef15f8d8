package app.util

import android.content.Context
import android.os.Build

/** The device as the logs name it: maker, model, Android version and screen width in dp. */
fun deviceInfo(context: Context): String =
    "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}, " +
        "${context.resources.configuration.screenWidthDp}dp"
