package app.di2

import app.brief5.BriefSectionController

/**
 * The component of one brief section page: each tab gets its own, with its own section controller.
 */
interface BriefViewComponent {

    fun sectionController(): BriefSectionController

    /** Builds a new section component for each tab. */
    interface BriefViewComponentBuilderFactory {
        fun build(): BriefViewComponent
    }
}
