package app.briefs

import app.brief.BriefResponse
import io.reactivex.Observable
interface SectionSelector {
    /**
     * Selection is keyed by section id; observeSection returns an Observable of BriefResponse<String>.
     */
    fun selectSection(sectionId: kotlin.String)

    fun observeSection(): Observable<BriefResponse<kotlin.String>>
}
