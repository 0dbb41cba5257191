/*
 * Contract for turning one loaded feed section, for a given tab and translations, into an
 * Observable of a BriefItems response.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import io.reactivex.Observable
import app.brief.BriefItems
import app.brief.BriefResponse
import app.brief.BriefTranslations
import com.sybezo.reader.app.features.home.brief.model.BriefFeedSection
import tab.TabItem

interface BriefFeedTransformer {
    fun transform(
        forTab: TabItem,
        feedSectionLoaded: BriefFeedSection,
        briefTranslations: BriefTranslations
    ): Observable<BriefResponse<BriefItems>>
}
