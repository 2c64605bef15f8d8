package com.app.tgtg.model.remote.user.requests

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A delivery address of the user, the request body of setOrderAddress. The checkout passes it
 * between its steps in a Bundle, so it is Parcelable; it is parcelled as its JSON.
 */
@Serializable
data class UserAddress(
    val name: String? = null,
    val addressLine: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val country: String? = null,
    val phone: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(UserAddress.serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = object : Parcelable.Creator<UserAddress> {
            override fun createFromParcel(source: Parcel): UserAddress =
                Json.decodeFromString(UserAddress.serializer(), source.readString() ?: "{}")

            override fun newArray(size: Int): Array<UserAddress?> = arrayOfNulls(size)
        }
    }
}
