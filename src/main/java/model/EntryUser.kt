package model

import android.os.Parcel
import android.os.Parcelable

/**
 * The user whose contact details a prompt screen asks for; kept across a screen's restart in its
 * saved state ("entryUser").
 */
class EntryUser(val userId: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntryUser> {
            override fun createFromParcel(source: Parcel): EntryUser = EntryUser(source.readString())

            override fun newArray(size: Int): Array<EntryUser?> = arrayOfNulls(size)
        }
    }
}
