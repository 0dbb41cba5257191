package com.sybezo.reader.app.features.home.brief.entity

import java.io.Serializable

/**
 * One section (tab) of the brief sections feed: its id, name and the url of its first page.
 * Serializable because the feed manager caches the parsed feed.
 */
data class BriefSection(
    val sectionId: String,
    val name: String,
    val defaultUrl: String?
) : Serializable
