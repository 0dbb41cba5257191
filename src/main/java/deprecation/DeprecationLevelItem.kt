package deprecation

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class DeprecationLevelItem : Comparable<DeprecationLevelItem> {
    abstract val deprecationLevel: DeprecationLevelValue
    abstract val isVisible: Boolean

    override fun compareTo(other: DeprecationLevelItem): Int {
        // The level's own natural ordering decides first; visibility only breaks ties.
        val levelDiff = deprecationLevel.compareTo(other.deprecationLevel)

        // On equal levels, an invisible item sorts after a visible one
        return if (levelDiff == 0 && !isVisible && other.isVisible) 1 else levelDiff
    }
}
