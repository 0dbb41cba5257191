/*
 * Factories for empty persistent maps, lists and sets. The map and set come from their
 * implementations' empty() methods.
 */
package immutable

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.j_2
import maps.PersistentMapImpl
import sets.PersistentSetImpl

fun <K, V> persistentMapOf(): PersistentMap<K, V> = PersistentMapImpl.empty()

fun <E> persistentListOf(): PersistentList<E> = j_2.b<E>()

fun <E> persistentSetOf(): PersistentSet<E> = PersistentSetImpl.empty()
