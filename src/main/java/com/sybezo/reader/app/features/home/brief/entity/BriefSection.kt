package com.sybezo.reader.app.features.home.brief.entity

/** One section (tab) of the brief sections feed: its id, name and the url of its first page. */
data class BriefSection(
    val sectionId: String,
    val name: String,
    val defaultUrl: String?
)
