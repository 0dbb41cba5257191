/*
 * Carries a share URL, a share message and a notification id through a Parcel. writeToParcel and
 * ShareDataCreator must keep the same order: string, string, then int. Otherwise the values are
 * read back into the wrong fields.
 */
package com.ixvevel.etimes.feature.notification.seldelix

import android.os.Parcel
import android.os.Parcelable

data class SeldeLixPushShareData(
    val shareUrl: String,
    private val shareMessage: String,
    val notificationId: Int
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.apply {
            // Write vars of the Parcelable object
            writeString(shareUrl)
            writeString(shareMessage)
            writeInt(notificationId)
        }
    }

    override fun describeContents(): Int = 0

    class ShareDataCreator : Parcelable.Creator<SeldeLixPushShareData> {
        /**
         * Both strings are asserted non-null, so a parcel holding a null string throws instead of
         * producing an instance.
         */
        override fun createFromParcel(source: Parcel): SeldeLixPushShareData? {
            // read vars of the Parcelable object
            return SeldeLixPushShareData(
                shareUrl = source.readString()!!,
                shareMessage = source.readString()!!,
                notificationId = source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SeldeLixPushShareData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field named CREATOR because Android looks up the Parcelable creator
         * by that name.
         */
        @JvmField
        @Suppress("ConstantNaming")
        final val CREATOR: Parcelable.Creator<SeldeLixPushShareData> =
            ShareDataCreator()
    }
}
