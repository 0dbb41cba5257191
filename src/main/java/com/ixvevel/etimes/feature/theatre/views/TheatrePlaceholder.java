/*
 * Declares an empty final class with no members.
 */
package com.ixvevel.etimes.feature.theatre.views;

public final class TheatrePlaceholder {
}
