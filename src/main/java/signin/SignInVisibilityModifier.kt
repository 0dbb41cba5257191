package signin

/**
 * Tells whether the sign-in card of the briefs is to be shown; the card's controller asks on each
 * resume.
 */
interface SignInVisibilityModifier {
    fun isVisible(): Boolean
}
