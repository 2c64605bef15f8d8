package db

import java.util.Locale

/** The device's language and country, as the API and the tracking events are told them. */
class LocaleSettings {

    /** The device's language as an IETF tag, e.g. "en-GB". */
    fun languageTag(): String = Locale.getDefault().toLanguageTag()
}
