/*
 * Each call returns a new AbstractBriefsPagerBinding, inflated against parentView but not attached
 * to it, so callers can create pager bindings on demand.
 */
package com.sybezo.brief.view.tabs

import android.view.LayoutInflater
import android.view.ViewGroup

import app.brief.binding.AbstractBriefsPagerBinding

class BriefTabsViewHolderBinding(
    private val layoutInflater: LayoutInflater,
    private val parentView: ViewGroup
) : () -> AbstractBriefsPagerBinding {

    override fun invoke(): AbstractBriefsPagerBinding {
        return AbstractBriefsPagerBinding.inflate(layoutInflater, parentView, false)
    }
}
