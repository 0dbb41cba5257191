/*
 * Builds a PageDescriptor, which carries its own pageContext, from a given PageContext.
 */
package app.brief.provider

import page.PageContext

interface PageDescriptorFactory {

    fun create(pageContext: PageContext) : PageDescriptor
}
