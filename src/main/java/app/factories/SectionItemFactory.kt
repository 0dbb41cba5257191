/*
 * Builds a PublicationInfo from a section name, passing the name twice and fixed constants for the
 * rest.
 */
package app.factories

import app.brief.PublicationInfo

class SectionItemFactory {

    fun create(name: String): PublicationInfo {
        return PublicationInfo(name, name, 0, "", "etimes", 1, false)
    }
}
