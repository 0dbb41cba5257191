/*
 * Declares an empty final class with no members.
 */
package com.ixvevel.etimes.common.views;

public final class ViewHelpers {
}
