package app.factories

import android.content.Context

import app.brief.BriefResponse
import app.briefs.SectionSelector

import b8.l_2

class CurrentSectionStore(private val context: Context) : SectionSelector  {
    companion object {
        private const val CURRENT_SECTION_ID_KEY = "brief_key_current_section_id"
    }

    // The selected section is not persisted.
    override fun selectSection(sectionId: String) {
    }

    /**
     * Always emits a successful empty id, so the repository falls back to the first section.
     */
    override fun observeSection(): l_2<BriefResponse<String>> = l_2.E(BriefResponse.success(""))

}
