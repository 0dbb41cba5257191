/*
 * Function object that inflates a new BriefFlipPageBinding on each call; a nullable parentView
 * supplies layout parameters only, because the view is not attached.
 */
package com.sybezo.brief.view.section

import android.view.LayoutInflater
import android.view.ViewGroup
import app.brief.binding.BriefFlipPageBinding

class BriefSectionBindingFactory(
    private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup?
) : () -> BriefFlipPageBinding {

    override fun invoke(): BriefFlipPageBinding {
        return BriefFlipPageBinding.inflate(layoutInflater, parentView, false)
    }
}
