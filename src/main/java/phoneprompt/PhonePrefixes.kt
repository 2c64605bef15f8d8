package phoneprompt

import java.util.Locale

/** International calling codes of the countries the app is used in. */
object PhonePrefixes {

    private val codes = mapOf(
        "AT" to "43", "AU" to "61", "BE" to "32", "CA" to "1", "CH" to "41", "DE" to "49",
        "DK" to "45", "ES" to "34", "FI" to "358", "FR" to "33", "GB" to "44", "IE" to "353",
        "IT" to "39", "NL" to "31", "NO" to "47", "NZ" to "64", "PL" to "48", "PT" to "351",
        "SE" to "46", "US" to "1"
    )

    /** "+code" of [countryIso]; empty when the country is not known. */
    fun prefixOf(countryIso: String): String =
        codes[countryIso.uppercase(Locale.ROOT)]?.let { "+$it" } ?: ""
}
