/*
 * Declares an empty open class that other classes may extend.
 */
package com.sybezo.segment.manager

open class SegmentManagerBase {
}
