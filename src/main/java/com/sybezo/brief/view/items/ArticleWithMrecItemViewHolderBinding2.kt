/*
 * Inflates a fresh TextCardBaseBinding on each invoke. parentView may be null and only supplies
 * layout params, since the view is not attached.
 */
package com.sybezo.brief.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.brief.binding.TextCardBaseBinding as ItemBriefArticleMrecBinding

class ArticleWithMrecItemViewHolderBinding2(
    private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup?
) : () -> ItemBriefArticleMrecBinding {
    override fun invoke(): ItemBriefArticleMrecBinding {
        return ItemBriefArticleMrecBinding.inflate(layoutInflater, parentView, false)
    }
}
