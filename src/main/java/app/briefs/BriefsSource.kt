package app.briefs

import deeplink.BriefArguments
import app.brief.BriefResponse
import app.brief.items.BriefItem
import io.reactivex.Observable
interface BriefsSource {
    /**
     * Returns an Observable of BriefResponse holding BriefItem values for briefArguments.
     */
    fun loadBriefs(briefArguments: BriefArguments): Observable<BriefResponse<BriefItem>>
}
