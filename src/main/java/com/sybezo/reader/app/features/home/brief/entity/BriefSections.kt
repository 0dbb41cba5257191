package com.sybezo.reader.app.features.home.brief.entity

import com.library.basemodels.BusinessObject

/** The brief sections feed: the sections shown as tabs, in order. */
data class BriefSections(val sections: List<BriefSection>) : BusinessObject()
