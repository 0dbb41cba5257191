package com.sybezo.brief.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybezo.brief.view.databinding.ItemBriefDoubleArticleBinding

/**
 * Inflates without attaching; the caller adds the returned root to the parent.
 */
class DoubleArticleItemViewHolderBinding2(private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup?) : () -> ItemBriefDoubleArticleBinding {

    override fun invoke(): ItemBriefDoubleArticleBinding {
       return ItemBriefDoubleArticleBinding.inflate(layoutInflater, parentView, false)
    }
}
