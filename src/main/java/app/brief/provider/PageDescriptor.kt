package app.brief.provider

import page.PageContext
import kotlin.reflect.jvm.internal.impl.descriptors.T_2

/**
 * Also a T_2; every implementation must supply pageContext.
 */
interface PageDescriptor : T_2 {
    val pageContext: PageContext
}
