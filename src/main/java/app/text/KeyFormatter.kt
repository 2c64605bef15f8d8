package app.text

import app.settings.AppSettings

/** Builds per-user settings keys: the current user's id followed by a suffix. */
object KeyFormatter {
    fun format(builder: StringBuilder, suffix: String): String =
        builder.append(AppSettings.getCurrentUserId()).append(suffix).toString()
}
