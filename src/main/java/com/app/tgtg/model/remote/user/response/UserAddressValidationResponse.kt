package com.app.tgtg.model.remote.user.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Reply of setOrderAddress: whether the address is valid, null when the server does not say. The
 * checkout passes it to its next step in a Bundle, so it is Parcelable; it is parcelled as its
 * JSON.
 */
@Serializable
data class UserAddressValidationResponse(
    val addressValid: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(UserAddressValidationResponse.serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddressValidationResponse> =
            object : Parcelable.Creator<UserAddressValidationResponse> {
                override fun createFromParcel(source: Parcel): UserAddressValidationResponse =
                    Json.decodeFromString(UserAddressValidationResponse.serializer(), source.readString() ?: "{}")

                override fun newArray(size: Int): Array<UserAddressValidationResponse?> = arrayOfNulls(size)
            }
    }
}
