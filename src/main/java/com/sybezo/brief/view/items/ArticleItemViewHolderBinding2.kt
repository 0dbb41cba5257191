/*
 * Inflates a new BriefBaseBinding on each invoke. Because attachToRoot is false, parentView, which
 * may be null, only supplies layout params.
 */
package com.sybezo.brief.view.items

import android.view.LayoutInflater
import android.view.ViewGroup
import app.brief.binding.BriefBaseBinding

class ArticleItemViewHolderBinding2(private val layoutInflater: LayoutInflater, private val parentView: ViewGroup?) :
    () -> BriefBaseBinding {
    override fun invoke(): BriefBaseBinding {
        return BriefBaseBinding.inflate(layoutInflater, parentView, false)
    }
}
