/*
 * A Parcelable that also returns its creator, whose class name SegmentInfo records to rebuild it.
 */
package com.sybezo.segment.controller

import android.os.Parcelable

interface Storable : Parcelable {

    fun creator(): Parcelable.Creator<*>
}
