package app.briefs

import app.brief.BriefResponse
import b8.l_2

interface SectionSelector {
    /**
     * Selection is keyed by section id; observeSection returns an l_2 of BriefResponse<String>.
     */
    fun selectSection(sectionId: kotlin.String)

    fun observeSection(): l_2<BriefResponse<kotlin.String>>
}
