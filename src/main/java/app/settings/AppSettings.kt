package app.settings

import android.content.Context
import android.content.SharedPreferences
import api.AuthService
import app.discover.DiscoverStep
import com.app.tgtg.model.remote.DailyReminder
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerRateableOrderList
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.Impact
import kotlinx.serialization.KSerializer
import model.Filters
import model.TrackingConsentState

/**
 * The app's settings store, kept in SharedPreferences so values survive a restart.
 */
object AppSettings {

    /** The store's preferences; [init] opens them when the application starts. */
    lateinit var settings: SharedPreferences

    /**
     * The per-user values (chosen location and radius, map area, tooltips), each keyed
     * "<userId>_name"; [init] opens them with [settings].
     */
    lateinit var usersettings: SharedPreferences

    fun init(context: Context) {
        settings = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        usersettings = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
    }

    /** The same preferences as [usersettings]. */
    fun getUserSettings(): SharedPreferences = usersettings

    /**
     * The signed-in user's id as held in memory; null until read. [getCurrentUserId] fills it from
     * the stored "currentUserId".
     */
    @get:JvmName("getCurrentUserIdValue")
    @set:JvmName("setCurrentUserIdValue")
    var currentUserId: String? = null

    /** The signed-in user's id, read from "currentUserId" the first time. */
    fun getCurrentUserId(): String? {
        if (currentUserId == null) {
            currentUserId = settings.getString("currentUserId", null)
        }
        return currentUserId
    }

    /** "<userId><suffix>", the form of the per-user keys. */
    private fun userKey(suffix: String): String = getCurrentUserId() + suffix

    /** Reads a JSON value; a missing or unreadable one gives null. */
    private fun <T> read(prefs: SharedPreferences, key: String, serializer: KSerializer<T>): T? {
        val stored = prefs.getString(key, null) ?: return null
        return try {
            AuthService.json.decodeFromString(serializer, stored)
        } catch (e: Exception) {
            null
        }
    }

    /** Writes a value as JSON; null removes the key. */
    private fun <T> write(prefs: SharedPreferences, key: String, serializer: KSerializer<T>, value: T?) {
        if (value == null) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putString(key, AuthService.json.encodeToString(serializer, value)).apply()
        }
    }

    // region Tracking consent

    /** The same value as [getTrackingSettings]. */
    @get:JvmName("trackingSettingsValue")
    val trackingSettings: TrackingConsentState get() = getTrackingSettings()

    /**
     * The saved tracking consent, read fresh on each call (isStored true), or a default one with
     * everything off (isStored false) when none was saved.
     */
    fun getTrackingSettings(): TrackingConsentState {
        val stored = read(settings, "trackingSettings", TrackingConsentState.serializer())
            ?: return TrackingConsentState()
        stored.isStored = true
        return stored
    }

    fun saveTrackingSettings(consent: TrackingConsentState) {
        write(settings, "trackingSettings", TrackingConsentState.serializer(), consent)
    }

    // endregion

    // region Impact

    /** The same value as [getImpact]. */
    @get:JvmName("impactValue")
    val impact: Impact get() = getImpact()

    /** The user's saved impact; zeros when none was saved. */
    fun getImpact(): Impact = read(settings, "impact", Impact.serializer()) ?: Impact()

    fun saveImpact(impact: Impact) {
        write(settings, "impact", Impact.serializer(), impact)
    }

    // endregion

    // region Opt-ins and prompts

    fun hasReOptInEmailSeen(): Boolean = settings.getBoolean("reOptInEmailSeen", false)

    fun setReOptInEmailSeen(seen: Boolean) {
        settings.edit().putBoolean("reOptInEmailSeen", seen).apply()
    }

    fun hasReOptInPushSeen(): Boolean = settings.getBoolean("reOptInPushSeen", false)

    fun setReOptInPushSeen(seen: Boolean) {
        settings.edit().putBoolean("reOptInPushSeen", seen).apply()
    }

    /** When the user last opted in to mail, in ms; 0 when never. */
    fun getMailOptInTimestamp(): Long = settings.getLong("mailOptInTimestamp", 0L)

    /** When the user last opted in to push, in ms; 0 when never. */
    fun getPushOptInTimestamp(): Long = settings.getLong("pushOptInTimestamp", 0L)

    /** The daily reminder as last saved, or null. */
    fun getDailyReminder(): DailyReminder? = read(settings, "dailyReminder", DailyReminder.serializer())

    fun setShowPhonePrompt(show: Boolean) {
        settings.edit().putBoolean("showPhonePrompt", show).apply()
    }

    // endregion

    // region Onboarding

    /** The user's step in the Discover tour, kept under "<userId>_onboardingTooltipStep". */
    var onboardingStep: DiscoverStep
        get() {
            val value = settings.getInt(userKey("_onboardingTooltipStep"), DiscoverStep.STEP_INIT_ZERO.value)
            return DiscoverStep.entries.firstOrNull { it.value == value } ?: DiscoverStep.STEP_INIT_ZERO
        }
        set(step) {
            settings.edit().putInt(userKey("_onboardingTooltipStep"), step.value).apply()
        }

    /** When the user first went past the tour's first step, in ms; 0 when not yet. */
    fun getOnboardingTourTimeStamp(): Long = settings.getLong(userKey("_onboardingTourTimeStamp"), 0L)

    /** How often the manufacturer tooltip was shown to the user. */
    fun getManufacturerToolTipShownCount(): Int =
        usersettings.getInt(userKey("_manufacturerToolTipShownCount"), 0)

    // endregion

    // region Login, deep links and payments

    /** The id of the email login being polled, or null. */
    val pollingId: String? get() = settings.getString("currentPollingId", null)

    /** Keeps a campaign voucher code from a deep link until the voucher screen uses it. */
    fun saveDeeplinkVoucherCode(code: String?) {
        settings.edit().putString("deeplink_voucher_code", code).apply()
    }

    /** The payment left for the payment provider's page; time 0 when there is none. */
    var resumePaymentData: ResumePaymentData
        get() = read(settings, "resumePaymentData", ResumePaymentData.serializer()) ?: ResumePaymentData()
        set(value) {
            write(settings, "resumePaymentData", ResumePaymentData.serializer(), value)
        }

    /** The rateable manufacturer orders; null forgets them. */
    fun saveRatableOrders(orders: ManufacturerRateableOrderList?) {
        write(settings, "ratableOrders", ManufacturerRateableOrderList.serializer(), orders)
    }

    /** The delivery address last chosen at checkout. */
    fun saveUserAddress(address: UserAddress) {
        write(settings, "userAddress", UserAddress.serializer(), address)
    }

    /** The saved delivery address, null before one was saved. */
    fun getUserAddress(): UserAddress? = read(settings, "userAddress", UserAddress.serializer())

    // endregion

    // region Location and filters

    /** "Your location", "Selected location" or "No selected location" (the default). */
    fun getSearchMode(): String =
        usersettings.getString(userKey("_searchMode"), null) ?: "No selected location"

    /** The radius the user chose, stored as the bits of a Double; 0.0 when none. */
    fun getSavedDistance(): Double =
        Double.fromBits(usersettings.getLong(userKey("_customSelectedRadiusLong"), 0.0.toBits()))

    /** Saves the name of the user's location; null forgets it. */
    fun saveYourLocation(name: String?) {
        if (name == null) {
            usersettings.edit().remove(userKey("_yourlocation")).apply()
        } else {
            usersettings.edit().putString(userKey("_yourlocation"), name).apply()
        }
    }

    /** The user's stored filters; cleared filters when none are stored. */
    fun loadFilter(): Filters = read(usersettings, userKey("_filters"), Filters.serializer()) ?: Filters(false)

    /** Stores the user's filters for [loadFilter]. */
    fun saveFilter(filters: Filters) {
        write(usersettings, userKey("_filters"), Filters.serializer(), filters)
    }

    // endregion

    /**
     * Appends the object's simple class name and identity hash, as "Name{1a2b3c".
     */
    @JvmStatic
    fun buildShortClassTag(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
            return
        }
        var name = obj.javaClass.simpleName
        if (name.isEmpty()) {
            name = obj.javaClass.name.substringAfterLast('.')
        }
        sb.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)))
    }
}
