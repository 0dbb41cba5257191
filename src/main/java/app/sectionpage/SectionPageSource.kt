/*
 * Declares fetching a section page for a request as an RxJava Observable of a BriefResponse
 * carrying BriefItems.
 */
package app.sectionpage

import app.brief.BriefItems
import app.brief.BriefResponse
import app.brief.SectionPageRequest
import io.reactivex.Observable

interface SectionPageSource {

    fun fetchSectionPage(sectionPageRequest: SectionPageRequest): Observable<BriefResponse<BriefItems>>

}
