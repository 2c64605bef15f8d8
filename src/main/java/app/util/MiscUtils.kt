/*
 * Holds one mutable global slot, fixed lookup arrays for map view attributes and analytics
 * user-property names, and standalone helpers: LatLngInfo and LatLng conversion, byte-range
 * comparison and bounds checks, kotlinx.serialization descriptor and error helpers, and
 * collection-to-array copying. sharedRegistry is the only mutable state, and any code can read or
 * replace it directly. The two copy functions follow the Java Collection.toArray contract and
 * trust the iterator over the reported size.
 */
package app.util

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import model.EntryUser
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

/**
 * Shared helpers and the state that screens hand to each other through one instance.
 */
object MiscUtils {

    /**
     * Nullable and assigned directly by any caller, so readers must handle null when nothing has
     * set it.
     */
    @JvmField
    var sharedRegistry: EntryUser? = null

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
     * Has the same 15 entries as USER_PROPERTY_SHORT_NAMES, matched by position; index 10,
     * ga_session_number, lines up with _sno.
     */
    @JvmField
    val USER_PROPERTY_NAMES = arrayOf(
        "firebase_last_notification", "first_open_time", "first_visit_time",
        "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
        "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
        "ga_session_id", "last_gclid", "session_number", "session_id"
    )

    /**
     * _sno and _sid each appear twice, so ga_session_number and session_number share one short
     * name, as do ga_session_id and session_id.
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


    @JvmStatic
    fun ordinalToValue(ordinal: Int): Int {
        // Maps ordinals 0, 1 and 2 to 1, 2 and 3; any other ordinal, such as 5 or -1, falls back
        // to 1.
        return (1..3).find { it - 1 == ordinal } ?: 1
    }

    @JvmStatic
    inline fun <T> areEqualNullSafe(
        first: T,
        second: T
    ): Boolean {
        // Kotlin == calls equals only when first is non-null, so two nulls compare equal and a
        // single null compares unequal.
        return first == second
    }

    @JvmStatic
    fun regionMatches(
        aOffset: Int,
        bOffset: Int,
        byteCount: Int,
        a: ByteArray,
        b: ByteArray
    ): Boolean {
        // Indexing is not range-checked here, so both offsets plus byteCount must fit their arrays
        // or the read throws; a byteCount of 0 returns true.
        for (i in 0..<byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun checkOffsetAndCount(
        arrayLength: Long, offset: Long, count: Long
    ) {
        // ORing the two values sets the sign bit if either is negative, and comparing arrayLength
        // - offset with count avoids computing offset + count; for length 10, offset 8 and count
        // 3, 2 < 3, so it throws.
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

    /**
     * Uses the identity hash, not hashCode, so equal but distinct objects give different strings,
     * and null gives "0".
     */
    @JvmStatic
    fun hexAddress(value: Any?): String = Integer.toHexString(System.identityHashCode(value))

    fun update(value: Int) {
        synchronized(this) {}
    }

    @JvmStatic
    fun throwSerializerNotFound(kc: KClass<*>) {
        // Always throws; simpleName is null for anonymous classes, and the message then shows
        // null.
        throw SerializationException("Serializer for class '${kc.simpleName}' is not found.\n" +
                "Mark the class as @Serializable or provide the serializer explicitly.")
    }

    @JvmStatic
    fun requireKClass(type: KType): KClass<*> {
        // Only a concrete class is returned; a type parameter or a null classifier ends in
        // IllegalStateException from error.
        return when (val classifier = type.classifier) {
            is KClass<*> -> classifier
            is KTypeParameter -> error("Captured type paramerer $classifier from generic non-reified function. " +
                    "Such functionality cannot be supported as $classifier is erased, either specify serializer explicitly or make " +
                    "calling function inline with reified $classifier")
            else -> error("Only KClass supported as classifier, got $classifier")
        }
    }

    // Copies the elements while tolerating a collection whose size changes during iteration
    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY_OBJECTS
        val iterator = collection.iterator()
        // The size is only a hint, so a collection that reports elements but yields none still
        // returns the empty array.
        if (!iterator.hasNext()) return EMPTY_OBJECTS
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                // Grows by about half: with i = 10, 31 ushr 1 gives 15; if the result is not above
                // i, the cap below is used instead.
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    // largest array size that can be allocated
                    newSize = 2147483645
                    if (i >= 2147483645) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // The collection ended before the array filled, so the array is trimmed to the i
                // elements actually read.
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
            // Follows the toArray(T[]) rule: the slot after the last element is set to null so
            // callers can find the end.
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
            // Built by reflection so the new array keeps the caller's runtime component type
            // rather than Object.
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
                // The caller's array had room, so it is null-terminated at i instead of copied; i
                // is below its size on this branch.
                if (result === array) {
                    array[i] = null
                    return array
                }
                // A larger array was allocated but the collection shrank, so a copy trimmed to i
                // elements is returned.
                return result.copyOf(i)
            }
        }
    }

}
