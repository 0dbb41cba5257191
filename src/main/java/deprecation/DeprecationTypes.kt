/*
 * Holds typeToken, an anonymous a_2.a_3 subclass parameterized with VisibleDeprecationLevel.
 */
package deprecation

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

val typeToken = object : a_2.a_3<VisibleDeprecationLevel>() {}
