/*
 * Contract for reordering and post-processing a built list of brief items.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.item.BriefItem

interface BriefResponseOrganiser {
    fun organise(briefContentItems: List<BriefItem>): List<BriefItem>
}
