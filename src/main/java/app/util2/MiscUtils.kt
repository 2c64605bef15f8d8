package app.util2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import app.helpers.LocaleDelegate
import app.helpers.LocaleWrapper
import attachments.PhotoAttachments
import bytes.ByteBlock
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.internal.measurement.m9_2
import com.google.android.gms.maps.model.LatLng
import icons.BitmapIcon
import icons.BitmapIconFactory
import json.InstanceFactory
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.Symbol
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import measurement.FlagRegistry
import measurement.FlagValueSupplier
import navigation.NavigationOptions
import navigation.NavigationOptionsBuilder
import platform.BundleUtility
import registry.Registry
import serialization.NameCachingDescriptor
import services.Shutdownable
import share.LinkSharedContent
import share.PhotoSharedContent
import share.SharedContent
import store.Store
import support.SupportCheck
import typeface.GenericFamily
import typeface.TextWeight
import typeface.TypefaceProvider
import work.WorkEntry
import work.WorkEntryKey
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.TreeSet
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

/**
 * Single shared instance that serves as several providers at once, so its overrides must not
 * depend on per-caller state.
 */
object MiscUtils :
    SupportCheck,
    LocaleDelegate,
    Shutdownable,
    InstanceFactory,
    FlagValueSupplier,
    TypefaceProvider {

    /**
     * Null until assigned from outside this object.
     */
    @JvmField
    var registry: Registry? = null

    @JvmField
    var store: Store? = null

    /**
     * One shared marker object; callers can test for it by reference.
     */
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")

    /**
     * Attribute order fixes the index of each value in a styled-attributes array, so entries must
     * not be reordered.
     */
    @JvmField
    val MAP_ATTRS = intArrayOf(
        R.attr.ambientEnabled, R.attr.backgroundColor, R.attr.cameraBearing,
        R.attr.cameraMaxZoomPreference, R.attr.cameraMinZoomPreference, R.attr.cameraTargetLat,
        R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.latLngBoundsNorthEastLatitude,
        R.attr.latLngBoundsNorthEastLongitude, R.attr.latLngBoundsSouthWestLatitude,
        R.attr.latLngBoundsSouthWestLongitude, R.attr.liteMode, R.attr.mapId, R.attr.mapType, R.attr.uiCompass,
        R.attr.uiMapToolbar, R.attr.uiRotateGestures, R.attr.uiScrollGestures,
        R.attr.uiScrollGesturesDuringRotateOrZoom, R.attr.uiTiltGestures, R.attr.uiZoomControls,
        R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop
    )

    /**
     * Each entry matches the short name at the same index in USER_PROPERTY_SHORT_NAMES, so both
     * arrays must change together.
     */
    @JvmField
    val USER_PROPERTY_NAMES = arrayOf(
        "firebase_last_notification", "first_open_time", "first_visit_time",
        "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
        "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
        "ga_session_id", "last_gclid", "session_number", "session_id"
    )

    /**
     * Two long names share each of "_sno" and "_sid", so lookups from short to long name are not
     * unique.
     */
    @JvmField
    val USER_PROPERTY_SHORT_NAMES = arrayOf(
        "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
        "_sno", "_sid", "_lgclid", "_sno", "_sid"
    )

    /**
     * Converts LatLngInfo to Google Maps LatLng.
     */
    @JvmStatic
    fun toLatLng(info: LatLngInfo): LatLng = LatLng(
        info.latitude,
        info.longitude
    )

    /**
     * Converts Google Maps LatLng to LatLngInfo.
     */
    @JvmStatic
    fun toLatLngInfo(latLng: LatLng): LatLngInfo = LatLngInfo(
        latLng.latitude,
        latLng.longitude
    )


    /**
     * Maps ordinal 0..2 to 1..3; any other ordinal gives 1, e.g. 2 gives 3 and 5 gives 1.
     */
    @JvmStatic
    fun ordinalToValue(ordinal: Int): Int {
        return (1..3).find { it - 1 == ordinal } ?: 1
    }

    /**
     * Kotlin == is null-aware: two nulls are equal, null and non-null are not, otherwise equals
     * decides.
     */
    @JvmStatic
    inline fun <T> areEqualNullSafe(
        first: T,
        second: T
    ): Boolean {
        return first == second
    }

    @JvmStatic
    fun addBackPressCallback(
        dispatcher: OnBackPressedDispatcher,
        owner: LifecycleOwner?,
        onBackPress: (OnBackPressedCallback) -> Unit
    ) {
        val callback = androidx.activity.m_2(onBackPress, true)

        // A callback bound to an owner follows its lifecycle and is removed when the owner is
        // destroyed; without an owner it stays until removed.
        if (owner != null)
            dispatcher.addCallback(owner, callback)
        else
            dispatcher.addCallback(callback)
    }

    /**
     * Bounds are not checked here; an index past either array throws
     * ArrayIndexOutOfBoundsException, and a byteCount of zero returns true.
     */
    @JvmStatic
    fun regionMatches(
        aOffset: Int,
        bOffset: Int,
        byteCount: Int,
        a: ByteArray,
        b: ByteArray
    ): Boolean {
        for (i in 0..<byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): BitmapIcon {
        val canvas = Canvas()
        // The bitmap takes the drawable's intrinsic size; a drawable reporting -1 or 0 makes
        // createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        // Bounds must be set before draw, or the drawable draws into whatever bounds it already
        // had.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return BitmapIconFactory.fromBitmap(bitmap)
    }

    @JvmStatic
    fun elementNames(sd: SerialDescriptor): Set<String> {
        // The cached set is returned as is, not copied.
        if (sd is NameCachingDescriptor) return sd.serialNames
        val result = HashSet<String>(sd.elementsCount)
        @Suppress("ReplaceGetOrSet")
        for (i in 0 until sd.elementsCount) {
            result.add(sd.getElementName(i))
        }
        return result
    }

    @JvmStatic
    fun checkOffsetAndCount(
        arrayLength: Long, offset: Long, count: Long
    ) {
        // ORing the two values is negative when either is negative; subtracting instead of adding
        // avoids overflow of offset + count. E.g. size 10, offset 4, count 7 fails because 6 < 7.
        if ((offset or count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$count")
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun toDescriptorArray(typeArgumentsSerializers: List<SerialDescriptor>?): Array<SerialDescriptor> =
        if (typeArgumentsSerializers.isNullOrEmpty()) EMPTY_DESCRIPTORS else typeArgumentsSerializers.toTypedArray()

    @JvmField
    val EMPTY_DESCRIPTORS: Array<SerialDescriptor> = emptyArray()

    @JvmStatic
    fun createShareBundle(
        callId: UUID,
        shareContent: SharedContent,
        shouldFailOnDataError: Boolean
    ): Bundle? {
        // Only link and photo content produce a bundle; any other content type gives null.
        return when (shareContent) {
            is LinkSharedContent -> createContentBundle(shareContent, shouldFailOnDataError)
            is PhotoSharedContent -> {
                // Missing photo URLs become an empty list, so the photos key is always present for
                // photo content.
                val photos = PhotoAttachments.photoUrls(shareContent, callId).orEmpty()
                val bundle = createContentBundle(shareContent, shouldFailOnDataError)
                bundle.putStringArrayList(
                    "com.facebook.platform.extra.PHOTOS",
                    ArrayList(photos)
                )
                bundle
            }
            else -> null
        }
    }

    @JvmStatic
    fun createTypeface(
        familyName: String?,
        weight: TextWeight,
        style: Int
    ): Typeface {
        // With no style, normal weight and no family name, the plain default typeface is returned
        // directly.
        val isDefaultFont = style == 0 && weight == TextWeight.Normal && familyName.isNullOrEmpty()
        return when {
            isDefaultFont -> Typeface.DEFAULT
            // A style of 1 means italic; any other value is upright.
            familyName == null -> Typeface.create(Typeface.DEFAULT, weight.value, style == 1)
            else ->  Typeface.create(
                familyName,
                Typeface.NORMAL
            ).let {
                // The family is loaded first, then weight and italic are applied on top of it.
                Typeface.create(
                    it,
                    weight.value,
                    style == 1
                )
            }
        }
    }

    @JvmStatic
    fun createContentBundle(
        shareContent: SharedContent,
        shouldFailOnDataError: Boolean
    ): Bundle {
        return Bundle().apply {
            BundleUtility.putUri(this, "com.facebook.platform.extra.LINK", shareContent.link)
            BundleUtility.putString("com.facebook.platform.extra.PLACE", shareContent.placeId, this)
            BundleUtility.putString("com.facebook.platform.extra.REF", shareContent.ref, this)
            putBoolean(
                "com.facebook.platform.extra.DATA_FAILURES_FATAL",
                shouldFailOnDataError
            )
            val peopleIds = shareContent.peopleIds
            // The friends key is added only when there is at least one id.
            if (!peopleIds.isNullOrEmpty()) {
                putStringArrayList(
                    "com.facebook.platform.extra.FRIENDS",
                    ArrayList(peopleIds)
                )
            }
        }
    }

    @JvmStatic
    fun entryKey(entry: WorkEntry): WorkEntryKey = WorkEntryKey(entry.id, entry.generation)

    /**
     * Uses the identity hash, so an overridden hashCode has no effect; null gives "0".
     */
    @JvmStatic
    fun hexAddress(value: Any?): String = Integer.toHexString(System.identityHashCode(value))

    @JvmStatic
    fun buildNavigationOptions(optionsBuilder: (NavigationOptionsBuilder) -> Unit): NavigationOptions {
        val builder = NavigationOptionsBuilder()
        optionsBuilder(builder)
        val singleTop = builder.singleTop
        val animations = builder.animations
        val popUpToId = builder.popUpToId
        val popUpToInclusive = builder.popUpToInclusive
        // Only these builder fields are carried over; the second and fourth arguments are always
        // false.
        return NavigationOptions(
            singleTop,
            false,
            popUpToId,
            false,
            popUpToInclusive,
            animations.enterAnim,
            animations.exitAnim,
            animations.popEnterAnim,
            animations.popExitAnim
        )
    }

    @JvmStatic
    fun resolveDefaultSize(block: ByteBlock, position: Int): Int {
        // -1234567890 marks an omitted position; the block's full size is used instead
        if (position == -1234567890) {
            return block.size
        }
        return position
    }

    override fun getCurrentLocales(): List<LocaleWrapper> {
        val localeList = LocaleList.getDefault()
        val locales = ArrayList<LocaleWrapper>()
        val size = localeList.size()
        // Keeps the order of the default locale list.
        for (i in 0 until size) {
            val locale = localeList.get(i)
            locales.add(LocaleWrapper(locale))
        }
        return locales
    }

    override fun createDefault(fontWeight: TextWeight, fontStyle: Int): Typeface =
        createTypeface(null, fontWeight, fontStyle)

    override fun isSupported(): Boolean = true

    override fun createNamed(name: GenericFamily, fontWeight: TextWeight, fontStyle: Int): Typeface =
        createTypeface(name.familyName, fontWeight, fontStyle)

    override fun parseLanguageTag(languageTag: String): LocaleWrapper =
        LocaleWrapper(Locale.forLanguageTag(languageTag))

    override fun shutdown() {}
    /**
     * A TreeSet needs mutually comparable elements; adding others throws ClassCastException.
     */
    override fun createEmptySet(): Any = TreeSet<Any>()

    fun update(value: Int) {
        synchronized(this) {}
    }

    override fun get(): Any {
        // touches the flag registry before the value is read
        FlagRegistry.flags
        return m9_2.c.x().e()
    }

    @JvmStatic
    fun throwSerializerNotFound(kc: KClass<*>) {
        throw SerializationException("Serializer for class '${kc.simpleName}' is not found.\n" +
                "Mark the class as @Serializable or provide the serializer explicitly.")
    }

    @JvmStatic
    fun requireKClass(type: KType): KClass<*> {
        // Type parameters of non-reified functions are erased at runtime, so no class can be
        // recovered from them.
        return when (val classifier = type.classifier) {
            is KClass<*> -> classifier
            is KTypeParameter -> error("Captured type paramerer $classifier from generic non-reified function. " +
                    "Such functionality cannot be supported as $classifier is erased, either specify serializer explicitly or make " +
                    "calling function inline with reified $classifier")
            else -> error("Only KClass supported as classifier, got $classifier")
        }
    }

    @JvmStatic
    fun toDebugString(continuation: Continuation<*>): String =
        if (continuation is DispatchedContinuation<*>) {
            continuation.toString()
        } else {
            // A toString that throws falls back to the class name, e.g. "Foo@1b6d3586".
            runCatching { "$continuation@${hexAddress(continuation)}" }
                .getOrElse { "${continuation.javaClass.name}@${hexAddress(continuation)}" }
        }

    // Copies the elements while tolerating a collection whose size changes during iteration
    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY_OBJECTS
        val iterator = collection.iterator()
        // A collection can report a size above zero and still yield nothing.
        if (!iterator.hasNext()) return EMPTY_OBJECTS
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                // Grows by about half, e.g. 10 becomes 15; if that overflows, the size is capped
                // at 2147483645.
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    // largest array size that can be allocated
                    newSize = 2147483645
                    if (i >= 2147483645) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // Fewer elements than reported: the array is trimmed to the count actually read.
                return result.copyOf(i)
            }
        }
    }

    @JvmField
    val EMPTY_OBJECTS: Array<Any?> = emptyArray<Any?>()

    // Like toObjectArray, but fills the given array when it is large enough
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // A null after the last element marks the end in the caller's array.
            if (array.isNotEmpty()) array[0] = null
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null
            return array
        }
        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            // A new array keeps the component type of the given array.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    // largest array size that can be allocated
                    newSize = 2147483645
                    if (i >= 2147483645) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // When the caller's array was large enough, a null marks where the elements end.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }

}
