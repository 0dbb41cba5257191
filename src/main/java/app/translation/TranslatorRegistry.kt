/*
 * Keeps the list of W_2 values passed to its constructor.
 */
package app.translation

import kotlin.reflect.jvm.internal.impl.types.W_2

class TranslatorRegistry (val translators: List<W_2>)
