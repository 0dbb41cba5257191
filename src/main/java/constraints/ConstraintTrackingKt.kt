/*
 * Declares a log tag built with Logger.tagWithPrefix and two public Boolean extension properties
 * on a_2<m_2.a_2>, each returning a private property that passes a value from m_2.a_2 to o.
 */
package constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.a_2
import androidx.work.m_2

val tag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

// Reading these properties completes the future with a worker result.
val a_2<m_2.a_2>.isNotRoaming: Boolean
    get() {
        return hasNotRoamingState
    }

val a_2<m_2.a_2>.isMetered: Boolean
    get() {
        return hasMeteredState
    }

private val a_2<m_2.a_2>.hasNotRoamingState: Boolean
    get() {
        return o(m_2.a_2.a())
    }

private val a_2<m_2.a_2>.hasMeteredState: Boolean
    get() {
        return o(m_2.a_2.b())
    }
