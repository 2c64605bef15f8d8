package deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * A tapped link as SplashActivity routes it (the intent extra "DeepLinkPayload"): its type (the
 * screen), the id of what it names, an extra param, where it came from, the map place it names
 * and its query parameters.
 */
class DeepLinkPayload(
    val type: String?,
    val id: String = "",
    val param: String? = null,
    val source: String? = null,
    val location: Location? = null,
    val parameters: HashMap<String, String>? = null,
) : Parcelable {

    /** The place and search text of a stores link. */
    class Location(
        val searchQuery: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
    ) : java.io.Serializable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(id)
        dest.writeString(param)
        dest.writeString(source)
        dest.writeSerializable(location)
        dest.writeSerializable(parameters)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeepLinkPayload> = object : Parcelable.Creator<DeepLinkPayload> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel): DeepLinkPayload = DeepLinkPayload(
                type = source.readString(),
                id = source.readString() ?: "",
                param = source.readString(),
                source = source.readString(),
                location = source.readSerializable() as Location?,
                parameters = source.readSerializable() as HashMap<String, String>?,
            )

            override fun newArray(size: Int): Array<DeepLinkPayload?> = arrayOfNulls(size)
        }
    }
}
