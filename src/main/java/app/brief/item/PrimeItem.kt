/*
 * Carries the texts shown on a Prime card, together with NoCreditCardTranslations and
 * PublicationInfo. The texts are a title, a message, an action label, and an already-member line
 * with its visibility flag. Every property has a private setter and the constructor takes no
 * arguments, so values can only be set from inside the class. equals, hashCode and toString read
 * the lateinit properties and throw UninitializedPropertyAccessException if any of them is still
 * unassigned.
 */
package app.brief.item

import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate

import app.brief.PublicationInfo
import translations.NoCreditCardTranslations

/**
 * BriefItem receives uid 0L, the Prime template, a single card and an empty section. The uid and section
 * compared here are this class's own private fields.
 */
class PrimeItem protected constructor() : BriefItem(0L, BriefTemplate.Prime, BriefCardType.SINGLE, "") {

    private var uid: Long = 0
    lateinit var translations: NoCreditCardTranslations
        private set
    private lateinit var section: String
    lateinit var titleText: String
        private set
    lateinit var message: String
        private set
    lateinit var actionCtaText: String
        private set
    lateinit var alreadyMemberText: String
        private set
    /**
     * A plain Boolean rather than lateinit, so it reads false until it is set and never throws.
     */
    var isAlreadyMemberTextVisible: Boolean = false
        private set
    lateinit var publicationInfo: PublicationInfo
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrimeItem) return false

        // Each lateinit property is read on both sides, so comparing against a partly filled item
        // throws instead of returning false.
        return (this.uid == other.uid
                && this.translations == other.translations
                && this.section == other.section
                && this.titleText == other.titleText
                && this.message == other.message
                && this.actionCtaText == other.actionCtaText
                && this.alreadyMemberText == other.alreadyMemberText
                && this.isAlreadyMemberTextVisible == other.isAlreadyMemberTextVisible
                && this.publicationInfo == other.publicationInfo)
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + translations.hashCode()
        result = 31 * result + section.hashCode()
        result = 31 * result + titleText.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + actionCtaText.hashCode()
        result = 31 * result + alreadyMemberText.hashCode()
        // The flag adds 1 when true and 0 when false. For a visible already-member line, the
        // running result r becomes 31*r+1.
        result = 31 * result + (if (isAlreadyMemberTextVisible) 1 else 0)
        result = 31 * result + publicationInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrimeItem(" +
                "uid=$uid" +
                ", translations=$translations" +
                ", section=$section" +
                ", titleText=$titleText" +
                ", message=$message" +
                ", actionCTAText=$actionCtaText" +
                ", alreadyMemberText=$alreadyMemberText" +
                ", isAlreadyMemberTextVisible=$isAlreadyMemberTextVisible" +
                ", publicationInfo=$publicationInfo" +
                ")"
    }
}
