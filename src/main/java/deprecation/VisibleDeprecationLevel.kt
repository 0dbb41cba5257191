/*
 * Fixes isVisible to true, so at an equal deprecation level these items sort before invisible
 * ones.
 */
package deprecation

abstract class VisibleDeprecationLevel : DeprecationLevelItem() {
    override val isVisible: Boolean
        get() = true
}
