package app.brief.items

import deeplink.BriefArguments
import tab.TabItem
import translations2.TabItemTranslations

/** The loaded brief tabs: the section to show first, the tabs, their texts and the screen's arguments. */
data class BriefItem(
    val currentSectionId: String,
    val sections: Array<TabItem>,
    val translations: TabItemTranslations,
    val briefArguments: BriefArguments
) {
    override fun equals(other: Any?): Boolean =
        other is BriefItem && currentSectionId == other.currentSectionId && sections.contentEquals(other.sections) &&
            translations == other.translations && briefArguments == other.briefArguments

    override fun hashCode(): Int =
        ((currentSectionId.hashCode() * 31 + sections.contentHashCode()) * 31 + translations.hashCode()) * 31 +
            briefArguments.hashCode()
}
