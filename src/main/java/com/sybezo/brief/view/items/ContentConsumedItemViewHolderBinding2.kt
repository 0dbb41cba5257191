/*
 * Inflates a fresh AbstractTextCardBinding per invoke. The optional parent only provides layout
 * params because attachToRoot is false.
 */
package com.sybezo.brief.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.brief.binding.AbstractTextCardBinding

class ContentConsumedItemViewHolderBinding2(private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup?) : () -> AbstractTextCardBinding {

    override fun invoke(): AbstractTextCardBinding {
        return AbstractTextCardBinding.inflate(layoutInflater, parentView, false)
    }
}
