package app.sharing

import android.graphics.drawable.Drawable

/** An activity of an app that a share can go to: its icon, its label and its class name. */
data class ShareTarget(val icon: Drawable?, val name: String, val className: String)
