package extensions

import app.settings.AppSettings

/** Whether the newsletter prompt is to be shown again later (the e-mail explanation was left). */
fun setShowNewsletterPrompt(show: Boolean) {
    AppSettings.settings.edit().putBoolean("showNewsletterPrompt", show).apply()
}
