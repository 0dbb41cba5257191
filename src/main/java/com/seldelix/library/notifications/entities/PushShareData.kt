/*
 * Parcelable data class for a share URL, a share message and a notification ID. writeToParcel
 * writes them in that order, and the CREATOR rebuilds them in the same order.
 */
package com.seldelix.library.notifications.entities

import android.os.Parcel
import android.os.Parcelable

data class PushShareData(val shareUrl: String, val shareMessage: String, val notificationId: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareUrl)
        parcel.writeString(shareMessage)
        parcel.writeInt(notificationId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PushShareData> = PushShareDataCreator()

        class PushShareDataCreator : Parcelable.Creator<PushShareData> {
            override fun newArray(size: Int): Array<PushShareData?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): PushShareData {
                // Reads must follow the write order exactly. The !! relies on both strings having
                // been written non-null, which the non-null properties ensure.
                return PushShareData(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

        }
    }
}
