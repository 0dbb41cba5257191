/*
 * Declares how a SegmentViewHolder is built from a context, inflater and optional parent view.
 */
package com.sybezo.segment.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

interface SegmentViewHolderFactory {
    fun createViewHolder(
        context: Context,
        layoutInflater: LayoutInflater, parentView: ViewGroup?
    ): SegmentViewHolder
}
