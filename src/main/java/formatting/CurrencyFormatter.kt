package formatting

import android.app.Application
import android.content.Context
import db.CountryInfo
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats money and distances for the user's country: its currency, and miles instead of
 * kilometres where the country uses imperial units. The country is the signed-in user's, else the
 * device's.
 */
object CurrencyFormatter {

    /** Kilometres in a mile. */
    private const val KM_PER_MILE = 1.609344

    /** The countries that give distances in miles. */
    private val IMPERIAL_COUNTRIES = setOf("US", "GB", "LR", "MM")

    /** The user's country as an ISO code, upper case; empty when unknown. */
    private fun country(): String =
        (CountryInfo.currentUser().countryIso ?: Locale.getDefault().country).uppercase(Locale.ROOT)

    /** The currency of the user's country; null when the country has none that is known. */
    private fun currency(): Currency? =
        try {
            Currency.getInstance(Locale("", country()))
        } catch (e: IllegalArgumentException) {
            null
        }

    /** [amount] in the user's currency with [numberOfDecimals] decimals, e.g. "€12.5". */
    @JvmStatic
    fun format(amount: Double, numberOfDecimals: Int = 2): String {
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        currency()?.let { formatter.currency = it }
        formatter.minimumFractionDigits = numberOfDecimals
        formatter.maximumFractionDigits = numberOfDecimals
        return formatter.format(amount)
    }

    /** True when the user's currency is the US dollar. */
    @JvmStatic
    fun isUsd(): Boolean = currency()?.currencyCode == "USD"

    /** True when the user's country gives distances in miles. */
    @JvmStatic
    fun usesImperialUnits(): Boolean = country() in IMPERIAL_COUNTRIES

    /** True when the user's country gives distances in kilometres. */
    @JvmStatic
    fun usesMetric(): Boolean = !usesImperialUnits()

    /** [kilometres] in the user's unit: miles where the country uses them, else kilometres. */
    @JvmStatic
    fun convertDistance(kilometres: Double): Double =
        if (usesImperialUnits()) kilometres / KM_PER_MILE else kilometres

    /** [distance], already in the user's unit, as text with at most one decimal and its unit: "6.2 mi". */
    @JvmStatic
    fun formatDistance(distance: Double): String {
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
        formatter.maximumFractionDigits = 1
        return formatter.format(distance) + if (usesImperialUnits()) " mi" else " km"
    }

    /** The application [context] belongs to. */
    @JvmStatic
    fun getApplication(context: Context): Application = context.applicationContext as Application
}
