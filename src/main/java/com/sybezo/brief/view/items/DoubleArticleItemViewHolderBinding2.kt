/*
 * Inflates a new TwoColumnBaseBinding on each invoke. The nullable parentView only supplies layout
 * params, because the inflated view is not attached.
 */
package com.sybezo.brief.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.brief.binding.TwoColumnBaseBinding as ItemBriefDoubleArticleBinding

class DoubleArticleItemViewHolderBinding2(private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup?) : () -> ItemBriefDoubleArticleBinding {

    override fun invoke(): ItemBriefDoubleArticleBinding {
       return ItemBriefDoubleArticleBinding.inflate(layoutInflater, parentView, false)
    }
}
