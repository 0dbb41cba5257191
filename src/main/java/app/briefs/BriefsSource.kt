package app.briefs

import deeplink.BriefArguments
import app.brief.BriefResponse
import app.brief.item.BriefItem
import b8.l_2

interface BriefsSource {
    /**
     * Returns an l_2 of BriefResponse holding BriefItem values for briefArguments.
     */
    fun loadBriefs(briefArguments: BriefArguments): l_2<BriefResponse<BriefItem>>
}
