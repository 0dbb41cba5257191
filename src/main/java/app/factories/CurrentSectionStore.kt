/*
 * Implements SectionSelector without storage. selectSection does nothing, and observeSection emits
 * a single success with an empty id, which BriefSectionsRepository treats as no stored section.
 */
package app.factories

import android.content.Context

import app.brief.BriefResponse
import app.briefs.SectionSelector

import io.reactivex.Observable
class CurrentSectionStore(private val context: Context) : SectionSelector  {
    companion object {
        private const val CURRENT_SECTION_ID_KEY = "brief_key_current_section_id"
    }

    // The selected section is not persisted.
    override fun selectSection(sectionId: String) {
    }

    override fun observeSection(): Observable<BriefResponse<String>> = Observable.just(BriefResponse.success(""))

}
