package consent

import android.os.Parcel
import android.os.Parcelable

/**
 * What the tracking detail screen shows for one kind of tracking: a title, a subtitle, and
 * sections each with a heading and rows (all string resources).
 */
class TrackingDetails(
    val title: Int,
    val subtitle: Int,
    val sections: List<Section> = emptyList()
) : Parcelable {

    /** A heading and its rows. */
    class Section(val title: Int, val items: List<Int>)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(title)
        dest.writeInt(subtitle)
        dest.writeInt(sections.size)
        sections.forEach {
            dest.writeInt(it.title)
            dest.writeIntArray(it.items.toIntArray())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingDetails> = object : Parcelable.Creator<TrackingDetails> {
            override fun createFromParcel(source: Parcel): TrackingDetails {
                val title = source.readInt()
                val subtitle = source.readInt()
                val sections = List(source.readInt()) {
                    Section(source.readInt(), source.createIntArray()!!.toList())
                }
                return TrackingDetails(title, subtitle, sections)
            }

            override fun newArray(size: Int): Array<TrackingDetails?> = arrayOfNulls(size)
        }
    }
}
