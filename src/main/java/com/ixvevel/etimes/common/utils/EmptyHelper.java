/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvevel.etimes.common.utils;

public final class EmptyHelper {
}
