/*
 * Holds a segment's integer id plus two optional Storable values, an argument object and a
 * restorable state, and carries them through an Android Parcel. Each Storable is written as a
 * self-describing record (byte length, creator class name, marshalled bytes), so reading needs no
 * compile-time knowledge of its type: the creator is found by class name and built by reflection.
 * writeToParcel and the Parcel constructor must handle the id, args and restorableState in the
 * same order, since the records are read back by position.
 */
package com.sybezo.segment.controller

import android.os.Parcel
import android.os.Parcelable

import parcel.ParcelUtils

import java.lang.reflect.InvocationTargetException

open class SegmentInfo : Storable {
    var segmentId: Int = 0
        private set
    /**
     * Set only by the constructor or from a parcel; it is written out but has no getter here.
     */
    private var args: Storable? = null
    var restorableState: Storable? = null
        private set

    constructor() {}

    constructor(id: Int, args: Storable?) {
        segmentId = id
        this.args = args
    }

    protected constructor(input: Parcel) {
        segmentId = input.readInt()
        // A failed read is logged and leaves the field null instead of failing the whole
        // SegmentInfo.
        try {
            args = readStorable<Storable>(input)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            restorableState = readStorable<Storable>(input)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Reads a value written by [writeStorable]: the byte length, the class name of its creator and
     * the marshalled bytes. A length that is not positive means there is no value.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class,
            NoSuchMethodException::class, InvocationTargetException::class)
    private fun <T> readStorable(input: Parcel): T? {
        val length = input.readInt()
        var storable: T? = null
        // For example, the -1 written for a null value skips this block, reads nothing more and
        // returns null.
        if (length > 0) {
            val creatorClassName = input.readString()
            val bytes = ByteArray(length)
            input.readByteArray(bytes)
            // The creator class needs a no-argument constructor; setting it accessible lets a
            // private one be used too.
            val creatorConstructor = Class.forName(creatorClassName).getDeclaredConstructor()
            creatorConstructor.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val creator = creatorConstructor.newInstance() as Parcelable.Creator<T>
            storable = ParcelUtils.unmarshall(bytes, creator)
        }
        return storable
    }

    /**
     * Writes the byte length, the class name of the creator and the marshalled bytes,
     * or -1 when there is nothing to write.
     */
    private fun <T : Storable> writeStorable(storable: T?, parcel: Parcel) {
        if (storable != null) {
            val creator: Parcelable.Creator<*>? = storable.creator()
            if (creator == null) {
                throw NullPointerException("Creator object cannot be null for " + javaClass.name)
            }
            val creatorClassName = creator.javaClass.name
            val bytes = ParcelUtils.marshall(storable)
            val length = bytes.size
            // An empty marshalled result falls through to the -1 below, so the reader treats it as
            // absent.
            if (length > 0) {
                parcel.writeInt(length)
                parcel.writeString(creatorClassName)
                parcel.writeByteArray(bytes)
                return
            }
        }
        parcel.writeInt(-1)
    }

    override fun creator(): Parcelable.Creator<out SegmentInfo> {
        return CREATOR
    }

    fun setRestorableState(restorableSetmentState: Storable?) {
        restorableState = restorableSetmentState
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(segmentId)
        writeStorable(args, parcel)
        writeStorable(restorableState, parcel)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SegmentInfo> = object : Parcelable.Creator<SegmentInfo> {
            override fun createFromParcel(input: Parcel): SegmentInfo {
                return SegmentInfo(input)
            }

            override fun newArray(size: Int): Array<SegmentInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
