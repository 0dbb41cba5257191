package app.brief.provider

import page.PageContext
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

/**
 * Also a SourceElement (kotlin-reflect); every implementation must supply pageContext.
 */
interface PageDescriptor : SourceElement {
    val pageContext: PageContext
}
