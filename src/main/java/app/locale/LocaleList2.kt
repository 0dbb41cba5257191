/*
 * Read-only collection of AppLocale values that forwards every query to the wrapped list, with the
 * current system preferences available from the companion.
 */
package app.locale

class LocaleList2 internal constructor(
    val localeList: List<AppLocale>
) : Collection<AppLocale> {

    /**
     * Size is captured once at construction from the list.
     */
    override val size: Int = localeList.size

    override fun contains(element: AppLocale): Boolean {
        return localeList.contains(element)
    }

    override fun containsAll(elements: Collection<AppLocale>): Boolean {
        return localeList.containsAll(elements)
    }

    operator fun get(index: Int): AppLocale {
        return localeList[index]
    }

    override fun isEmpty(): Boolean {
        return localeList.isEmpty()
    }

    override fun iterator(): Iterator<AppLocale> {
        return localeList.iterator()
    }

    /**
     * Equal when the wrapped lists match element by element in order, which compares locales by
     * tag.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LocaleList2 -> false
            localeList != other.localeList -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return localeList.hashCode()
    }

    override fun toString(): String {
        return "LocaleList(localeList=$localeList)"
    }

    companion object {
        /**
         * Recomputed on every read from the provider, so it reflects preference changes.
         */
        val current: LocaleList2
            get() {
                return LocaleProviderHolder.localeProvider
                    .getCurrent()
                    .map { AppLocale(it) }
                    .let(::LocaleList2)
            }
    }
}
